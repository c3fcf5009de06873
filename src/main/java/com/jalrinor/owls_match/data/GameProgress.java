/*
 * Holds the player's saved state as a lazily created singleton: stars and failure counts per
 * level, a four-slot item list (slots 0 to 2 bonus items, slot 3 gold), two booster flags, seven
 * tutorial flags and a few single values. init must run first: it sizes the arrays from
 * LevelLoader, optionally wipes preferences, loads from SharedPreferences when the "exists" key is
 * set, then applies Display flags. Mutators change memory and write back through savePrefs,
 * saveLevel or saveLevelProgress, each using an asynchronous apply. loadFromMap overwrites gold,
 * bonus items and stars from a map and then saves everything.
 */
package com.jalrinor.owls_match.data;

import android.content.SharedPreferences;

import com.jalrinor.owls_match.core.Display;
import com.jalrinor.owls_match.core.GameUtils;
import com.jalrinor.owls_match.core.services.BillingManager;
import com.jalrinor.owls_match.core.services.CloudSaveSync;
import com.jalrinor.owls_match.game.level.pack.LevelLoader;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.popup.ScoreDialog;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GameProgress {

    private static GameProgress instance;
    /**
     * Indexed [pack][level]; only pack 0 is created, so every pack loop here runs once.
     */
    private int[][] levelStars, levelFailed;
    private ArrayList<Integer> items; // 0..2 - bonus items, 3 - gold
    private boolean voted = false, adsRemoved = false;
    private ArrayList<Boolean> boosters, tutorials;
    private int lastPack = 0;
    private int lastLevelId = -1;
    private long chestRewardTime = 0;

    /**
     * Set only by initStore; flushStore skips the push while it is null.
     */
    private CloudSaveSync store;

    private void reload(){
        load();
    }

    /**
     * Each getter falls back to the same value initArrays already wrote, so absent keys leave
     * those defaults in place.
     */
    private void load(){
        SharedPreferences prefs = GameUtils.getPrefs();
        // savePrefs and saveLevel both write "exists", so its absence means neither has run yet;
        // saveLevelProgress alone does not set it.
        if(prefs.getBoolean("exists", false)){
            for(int p = 0; p < 1; p++) {
                for (int i = 0; i < LevelLoader.getLevelCount(p); i ++) {
                    // Relies on initArrays having sized both arrays with the same level count used
                    // here.
                    levelStars[p][i] = prefs.getInt(levelKey(p, i), 0);
                    levelFailed[p][i] = prefs.getInt(failedKey(p, i), 0);
                }
            }
            for(int i = 0; i < boosters.size(); i++){
                boosters.set(i, prefs.getBoolean("booster" + i, false));
            }
            for(int i = 0; i < items.size(); i ++){
                items.set(i, prefs.getInt("item" + i, 0));
            }
            for(int i = 0; i < tutorials.size(); i ++){
                tutorials.set(i, prefs.getBoolean("tutor" + i, false));
            }
            lastPack = prefs.getInt("lastpack", 0);
            lastLevelId = prefs.getInt("lastlvlid", -1);
            voted = prefs.getBoolean("voted", false);
            adsRemoved = prefs.getBoolean("ads", false);
            chestRewardTime = prefs.getLong("chestreward", 0);
            AudioManager.setMusicEnabled(prefs.getBoolean("music", true), false);
            AudioManager.setSoundEnabled(prefs.getBoolean("sound", true), false);
        }else{
            // A first launch starts with one of each bonus item and zero gold; nothing is stored
            // until a save call runs.
            Display.firstLaunch = true;
            for(int i = 0; i <= 2; i ++){
                items.set(i, 1);
            }
        }
    }

    private void clearSaved(){
        SharedPreferences prefs = GameUtils.getPrefs();
        // apply commits in the background, but the in-memory preferences are cleared at once, so
        // the load that follows in init already sees them empty.
        prefs.edit().clear().apply();
    }

    private void saveLevelProgress(){
        SharedPreferences.Editor editor = GameUtils.getPrefs().edit();
        for(int p = 0; p < 1; p++) {
            for (int i = 0; i < LevelLoader.getLevelCount(p); i++) {
                editor.putInt(levelKey(p, i), levelStars[p][i]);
                editor.putInt(failedKey(p, i), levelFailed[p][i]);
            }
        }
        editor.apply();
    }

    /**
     * Runs after load so these flags override stored values; raiseLevelStars only changes memory,
     * so unlocked stars reach storage with the next saveEverything, while giveGold and setItem
     * save themselves.
     */
    private void applyFlags(){
        // apply some important flags
        if(Display.unlockAll){
            int count = Display.unlockCount;
            for(int p = 0; p < 1; p ++) {
                // An unlockCount of 0 means every level; otherwise the first count levels get
                // three stars, e.g. 5 covers levels 0 to 4, and indexes past the pack length
                // return early in raiseLevelStars.
                for (int i = 0; i < (count == 0 ? LevelLoader.getLevelCount(p) : count); i++) {
                    raiseLevelStars(p, i, 3);
                }
            }
        }
        if(Display.resetVoted){
            voted = false;
        }
        if(Display.grantGold){
            giveGold(99999);
        }
        if(Display.grantItems){
            for(int i = 0; i <= 2; i ++){
                setItem(i, 100);
            }
        }
    }

    /**
     * The next getInstance builds a fresh object, which needs init again before use.
     */
    public static void reset(){
        instance = null;
    }

    /**
     * Creates the instance without calling init, so the arrays and lists stay null until init
     * runs.
     */
    public static GameProgress getInstance(){
        if(instance == null){
            instance = new GameProgress();
        }
        return instance;
    }

    /**
     * Pack 0, level 12 gives "lvlfailed0_12"; levelKey follows the same pattern with "level".
     */
    private String failedKey(int pack, int id){
        return "lvlfailed" + pack + "_" + id;
    }

    private String levelKey(int pack, int id){
        return "level" + pack + "_" + id;
    }

    /**
     * Sizes match the fixed loop bounds in savePrefs: 4 item slots, 2 boosters, 7 tutorials.
     */
    private void initArrays(){
        levelStars = new int[1][];
        levelFailed = new int[1][];
        for(int p = 0; p < 1; p++){
            levelStars[p] = new int[LevelLoader.getLevelCount(p)];
            levelFailed[p] = new int[LevelLoader.getLevelCount(p)];
            for(int i = 0; i < LevelLoader.getLevelCount(p); i ++){
                levelStars[p][i] = 0;
                levelFailed[p][i] = 0;
            }
        }
        boosters = new ArrayList<Boolean>();
        for(int i = 0; i < 2; i ++){
            boosters.add(false);
        }
        items = new ArrayList<Integer>();
        for(int i = 0; i < 4; i ++){
            items.add(0);
        }
        tutorials = new ArrayList<Boolean>();
        for(int i = 0; i < 7; i ++){
            tutorials.add(false);
        }
    }

    public boolean isVoted(){
        return voted;
    }

    public void initStore(){
        store = new CloudSaveSync(BillingManager.getInstance().getPlayerId());
    }

    public void flushStore(){
        if(store != null) {
            store.pushLocal();
        }
    }

    /**
     * Expects "levels" as a digit string plus "gold" and "bonus_0" to "bonus_2"; a missing key or
     * bad number throws into the catch, which only prints the trace, and values set before the
     * failure stay in memory unsaved.
     */
    public void loadFromMap(HashMap<String, Object> map){
        try {
            String levels = map.get("levels").toString();
            items.set(3, Integer.parseInt(map.get("gold").toString()));
            for(int i = 0; i <= 2; i ++){
                items.set(i, Integer.parseInt(map.get("bonus_" + i).toString()));
            }
            for (int i = 0; i < levels.length(); i++) {
                // Subtracting 48 turns an ASCII digit into its value, so "312" gives levels 0 to 2
                // the stars 3, 1 and 2; levels past the string's end keep their current stars.
                levelStars[0][i] = levels.charAt(i) - 48;
            }
            saveEverything();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike addItem, this does not clamp the result at zero.
     */
    public void spendGold(int amount){
        items.set(3, items.get(3) - amount);
        save();
    }

    public void save(){
        savePrefs();
    }

    public void persist(){
        saveEverything();
    }

    /**
     * Writes the values currently held in the arrays for that level, so they must already be
     * updated.
     */
    public void saveLevel(int pack, int id, int stars){
        SharedPreferences.Editor editor = GameUtils.getPrefs().edit();
        editor.putBoolean("exists", true);
        editor.putInt(levelKey(pack, id), levelStars[pack][id]);
        editor.putInt(failedKey(pack, id), levelFailed[pack][id]);
        editor.apply();
    }

    public void saveEverything(){
        savePrefs();
        saveLevelProgress();
    }

    /**
     * Writes everything except per-level data, which saveLevel and saveLevelProgress handle.
     */
    public void savePrefs(){
        SharedPreferences.Editor editor = GameUtils.getPrefs().edit();
        editor.putBoolean("exists", true);
        editor.putBoolean("ads", adsRemoved);
        for(int i = 0; i < 4; i ++){
            editor.putInt("item" + i, items.get(i));
        }
        editor.putBoolean("voted", voted);
        editor.putBoolean("sound", AudioManager.isSoundEnabled());
        editor.putBoolean("music", AudioManager.isMusicEnabled());
        editor.putInt("lastpack", lastPack);
        editor.putInt("lastlvlid", lastLevelId);
        editor.putLong("chestreward", chestRewardTime);
        for(int i = 0; i < 2; i ++){
            editor.putBoolean("booster" + i, boosters.get(i));
        }
        for(int i = 0; i < 7; i ++){
            editor.putBoolean("tutor" + i, tutorials.get(i));
        }
        editor.apply();
    }

    public void setItem(int index, int nu){
        items.set(index, nu);
        save();
    }

    public void setLastLevel(int i){
        lastLevelId = i;
        savePrefs();
    }

    /**
     * Only raises stars and saves that level at once, unlike raiseLevelStars, which changes memory
     * only.
     */
    public void setLevelStars(int pn, int ln, int nu){
        if (levelStars.length < pn) return;
        if(levelStars[pn][ln] < nu) {
            levelStars[pn][ln] = nu;
            saveLevel(pn, ln, nu);
        }
    }

    public void raiseLevelStars(int pn, int ln, int nu){
        if(levelStars.length < pn) return;
        if(levelStars[pn].length <= ln)return;
        if(levelStars[pn][ln] < nu){
            levelStars[pn][ln] = nu;
        }
    }

    public void unlockTutorial(int index){
        tutorials.set(index, true);
        savePrefs();
    }

    /**
     * Opens the store page only once; after voted is set, later calls return early.
     */
    public void rateApp(){
        if(voted){
            return;
        }
        voted = true;
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
        savePrefs();
    }

    public void addGold(int amount){
        items.set(3, items.get(3) + amount);
        save();
    }

    /**
     * Awards 120 gold with an on-screen score effect and stamps the current time in milliseconds,
     * which getChestRewardTime returns.
     */
    public void grantChestReward(){
        EffectManager.getInstance().addEffect(new ScoreDialog(120));
        addGold(120);
        chestRewardTime = Calendar.getInstance().getTimeInMillis();
        saveEverything();
    }

    public void giveGold(int amount){
        items.set(3, items.get(3) + amount);
        save();
    }

    /**
     * A negative amount subtracts; afterwards every slot, not just the changed one, is clamped to
     * zero, e.g. 2 items plus -5 stores 0.
     */
    public void addItem(int index, int amount){
        items.set(index, items.get(index) + amount);
        for(int i = 0; i < items.size(); i ++){
            if(items.get(i) < 0){
                items.set(i, 0); // avoid the negatives
            }
        }
        save();
    }

    /**
     * Changes to scene 2 before saving; repeat calls return early.
     */
    public void removeAds(){
        if(adsRemoved){
            return;
        }
        adsRemoved = true;
        SceneTransition.getInstance().changeScene(2);
        savePrefs();
    }

    public void clearBooster(int index){
        if(index >= 0 && index < 2) {
            boosters.set(index, false);
            savePrefs();
        }
    }

    public void setVoted(){
        voted = true;
        savePrefs();
    }

    public int getGold(){
        return items.get(3);
    }

    public int getItem(int index){
        return items.get(index);
    }

    /**
     * Returns the index just before the first zero-star level, or -1 if level 0 has none; stars 3,
     * 2, 0, 3 give 1, so levels after a gap are not counted.
     */
    public int getLastCompleted(int pn){
        int i = 0;
        for(i = 0; i < LevelLoader.getLevelCount(pn); i ++){
            if(levelStars[pn][i] == 0){
                break;
            }
        }
        return i - 1;
    }

    public int getLastLevelId(){
        return lastLevelId;
    }

    public int getLevelStars(int pn, int ln){
        if(levelStars.length < pn) return 0;
        if(levelStars[pn].length <= ln)return 0;
        return levelStars[pn][ln];
    }

    /**
     * Builds the digit string loadFromMap reads, stopping at the first level with no stars, so
     * stars 3, 1, 0, 2 give "31".
     */
    public String getLevelString(){
        String s = "";
        for(int i = 0; i < levelStars[0].length; i ++){
            if(levelStars[0][i] == 0){
                break;
            }
            s += String.valueOf(levelStars[0][i]);
        }
        return s;
    }

    /**
     * Each pack adds getLastCompleted plus one, the length of its leading run of starred levels.
     */
    public int getCompletedCount(){
        int v = 0;
        for(int p = 0; p < 1; p ++) {
            v += getLastCompleted(p) + 1;
        }
        return v;
    }

    public long getChestRewardTime() {
        return chestRewardTime;
    }

    /**
     * Arrays first so load has targets, the wipe before load so it yields first-launch defaults,
     * and flags last so they override loaded data.
     */
    public void init(){
        initArrays();
        if(Display.clearOnStart){
            clearSaved();
        }
        load();
        applyFlags();
    }

    /**
     * Checked in order: hideAds returns false, forceAds returns true, then a BillingManager no-ads
     * entitlement, then the stored flag.
     */
    public boolean isAdFree(){
        if(Display.hideAds){
            return false;
        }
        if(Display.forceAds){
            return true;
        }
        if(!adsRemoved && BillingManager.getInstance().hasNoAds()){
            return true;
        }
        return adsRemoved;
    }

    public boolean isBoosterActive(int i){
        if(i >= 0 && i < 2) {
            return boosters.get(i);
        }
        return false;
    }

    public boolean hasLastLevel(){
        return lastLevelId >= 0;
    }

    /**
     * No range check here; an index outside 0 to 6 throws.
     */
    public boolean isTutorialDone(int i){
        return tutorials.get(i);
    }
}
