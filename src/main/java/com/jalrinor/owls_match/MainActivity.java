/*
 * Hosts the libGDX game on Android and connects it to ads, billing, Play Games sign-in, consent
 * and analytics. onCreate resets static singletons, chooses the text language from the device
 * locale, starts the GameScreen, sets up billing and analytics, prepares interstitial and rewarded
 * ads, and finally binds the in-app billing service, whose binder is handed to BillingManager.
 * Game code asks for ads through postResumeGame and postShowRewarded, which queue messages on a
 * Handler so the ad calls run on the thread that built the activity. Lifecycle overrides pause and
 * resume music and the rewarded ad, and onDestroy resets the singletons and disposes assets.
 */
package com.jalrinor.owls_match;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Message;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.multidex.MultiDex;

import com.android.vending.billing.IInAppBillingService;
import com.jalrinor.owls_match.core.GameUtils;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.game.shop.PurchaseHandler;
import com.jalrinor.owls_match.game.shop.RewardedAdListener;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.Setup;
import com.jalrinor.owls_match.game.level.config.ModeSettings;
import com.jalrinor.owls_match.core.services.AnalyticsTracker;
import com.jalrinor.owls_match.core.services.BillingManager;
import com.jalrinor.owls_match.core.services.ConsentManager;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.text.AnimationAssets;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.text.GemParticles;
import com.jalrinor.owls_match.text.ShaderLibrary;
import com.jalrinor.owls_match.textures.Textures;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.example.games.basegameutils.GameHelper;

import java.util.Locale;

public class MainActivity extends AndroidApplication implements GameHelper.GameHelperListener, ServiceConnection {
    //Constants
    private final int resumeGameMessage = 0;
    /**
     * Both codes are final ints with constant values, which makes them compile-time constants that
     * can serve as case labels in handleMessage.
     */
    private final int showRewardedMessage = 1;

    //IAP
    private GameHelper gameHelper;
    /**
     * Assigned in onServiceConnected and set to null in onServiceDisconnected.
     */
    private IInAppBillingService billingService;

    //Ads
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private RelativeLayout.LayoutParams layoutParams;

    //Rewarded
    private RewardedAdListener rewardListener;

    //Handler
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler(){
        // A Handler created without a looper runs messages on the thread that constructed it, here
        // the activity's main thread.
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case resumeGameMessage:
                    resumeGame();
                    break;
                case showRewardedMessage:
                    showRewardedIfReady();
                    break;
            }
        }
    };

    //GameScreen
    private GameScreen gameScreen;

    //Ad request
    private AdRequest buildAdRequest()
    {
        // A fresh request is built for every load so the current consent answer is applied each
        // time.
        AdRequest.Builder builder = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .addTestDevice("YOUR_TEST_DEVICE_ID_3")
                .addTestDevice("YOUR_TEST_DEVICE_ID_4")
                .addTestDevice("YOUR_TEST_DEVICE_ID_5")
                .addTestDevice("YOUR_TEST_DEVICE_ID_6")
                .addTestDevice("YOUR_TEST_DEVICE_ID_7")
                .addTestDevice("YOUR_TEST_DEVICE_ID_8")
                .addTestDevice("YOUR_TEST_DEVICE_ID_9")
                .addTestDevice("YOUR_TEST_DEVICE_ID_10")
                ;

        //Request NPA
        if(!ConsentManager.getInstance().canShowPersonalizedAds())
        {
            System.out.println("Show NPA");
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }

        return builder.build();
    }

    /**
     * All disposals share one try, so an exception stops the remaining ones but is caught, and
     * onDestroy carries on.
     */
    private void disposeAssets()
    {
        try
        {
            Textures.disposeAll();
            FontAssets.dispose();
            AudioManager.dispose();
            ShaderLibrary.dispose();
            GemParticles.dispose();
            AnimationAssets.clear();
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Called from both onCreate and onDestroy, because static state outlives an activity instance
     * in the same process; one try covers all of them, so a failure skips the rest.
     */
    private void resetSingletons() {
        try
        {
            SceneTransition.releaseInstance();
            Setup.init();
            GameProgress.reset();
            ConsentManager.clearInstance();
            AnalyticsTracker.clearInstance();
            EffectManager.reset();
            BillingManager.clearInstance();

            GameState.reset();
            ModeSettings.reset();
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    //Init
    private AndroidApplicationConfiguration createConfiguration()
    {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Immersive mode hides the system bars and the wakelock keeps the screen on; the
        // accelerometer and compass are turned off.
        config.useImmersiveMode = true;
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useWakelock = true;
        return config;
    }

    private Locale getDeviceLocale(Context context)
    {
        // English is returned if the lookup throws; API 24 and up uses the first entry of the
        // default LocaleList, older versions use the configuration locale.
        Locale locale = new Locale("en");
        try
        {
            if(Build.VERSION.SDK_INT >= 24)
                locale = LocaleList.getDefault().get(0);
            else
                locale = context.getResources().getConfiguration().locale;
        }catch(Exception ex) { ex.printStackTrace(); }
        return locale;
    }

    private void setupInterstitialAd()
    {
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The interstitial is loaded here and reloaded each time one is closed, so a new one is
        // usually ready for the next request.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        try
        {
            interstitialAd.loadAd(buildAdRequest());
        }
        catch(Exception ex) { ex.printStackTrace(); }

        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                try
                {
                    interstitialAd.loadAd(buildAdRequest());
                }catch(Exception ex) { ex.printStackTrace(); }
            }
        });

    }

    private void setupRewardedAd()
    {
        try
        {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            // The listener wraps the ad and is what checkRewardAvailable asks about load state.
            rewardListener = new RewardedAdListener(this, rewardedVideoAd);
            rewardedVideoAd.setRewardedVideoAdListener(rewardListener);

            //Load
            rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", buildAdRequest());
        }
        catch(Exception ex) { ex.printStackTrace(); }
    }

    private void initAds()
    {
        AdManager.setActivity(this);
        // Consent is initialised before either ad is set up, because buildAdRequest queries it for
        // every request.
        ConsentManager.getInstance().init(this);
        setupInterstitialAd();
        setupRewardedAd();
    }

    private void setupBilling()
    {
        //IAP
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0)
        {
            gameHelper = new GameHelper(this, 1);
            gameHelper.enableDebugLog(true);
            gameHelper.setup(this);

            BillingManager.getInstance().setClient(gameHelper);
        }
        else
        {
            BillingManager.getInstance().markDisabled();
        }
        BillingManager.getInstance().setActivity(this);
    }

    private void updateLocaleFlag()
    {
        try
        {
            Locale locale = getDeviceLocale(this);
            String lang = locale.getLanguage();
            // Each code goes through new Locale(...).getLanguage(), so it is normalised the same
            // way as the device value before comparing. For example, a device language of "uk"
            // gives language 1, and "de" gives 0.
            String[] translations = new String[]
                    {
                            "ru", "tk", "uk", "ky", "kk", "ro",
                    };

            boolean translated = false;
            for(int i = 0; i < translations.length; i++)
                if(lang.equals(new Locale(translations[i]).getLanguage()))
                    translated = true;

            if(translated)
                GameStrings.language = 1;
            else
                GameStrings.language = 0;

            // Globals.forceEnglish overrides the detected language, and any exception also falls
            // back to 0.
            if(Globals.forceEnglish)
                GameStrings.language = 0;
        }catch(Exception ex)
        {
            GameStrings.language = 0;
        }
    }

    /**
     * Returns true only if the listener reports a loaded ad. Otherwise it starts a load on the UI
     * thread and returns false, so the caller must ask again later; an exception also gives false.
     */
    private boolean checkRewardAvailable()
    {
        try
        {
            if(rewardListener.isLoaded())
                return true;
            else
                loadRewardedAd();
        }catch(Exception e) { e.printStackTrace(); }
        return false;
    }

    private void initGame()
    {
        // Preferences are set before the GameScreen exists, and initialize starts the libGDX
        // application with the configuration above.
        GameUtils.setPrefs(getPreferences(MODE_PRIVATE));
        gameScreen = new GameScreen(this);
        initialize(gameScreen, createConfiguration());
    }

    //Reset the ad cooldown when no interstitial was shown
    private void resumeGame()
    {
        int adType = AdManager.getAdType();
        // The condition short-circuits: an interstitial is tried only when the ad type is 0. Any
        // other type, or a failed show, clears the cooldown so the next transition can request
        // again.
        if(adType != 0 || !tryShowInterstitial(adType))
            gameScreen.clearAdCooldown();
    }

    private void showRewardedIfReady()
    {
        try
        {
            if(checkRewardAvailable())
                showRewardedVideo();
        }catch(Exception ex) { ex.printStackTrace(); }
    }

    private boolean showInterstitial()
    {
        // When no interstitial is loaded, a new load is started and false is returned, so the
        // caller treats it as not shown.
        if(interstitialAd.isLoaded())
        {
            interstitialAd.show();
            return true;
        }

        try
        {
            interstitialAd.loadAd(buildAdRequest());
        }catch(Exception ex) { ex.printStackTrace(); }
        return false;
    }

    private boolean tryShowInterstitial(int adType)
    {
        return showInterstitial();
    }

    //Helper callbacks
    @Override
    public void onSignInSucceeded() {
        // After a successful sign-in, GameProgress initialises its store.
        GameProgress.getInstance().initStore();
    }

    @Override
    public void onSignInFailed() {}

    //Service
    public void bindBillingService()
    {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The package is set so the bind intent is explicit, which Android requires for
        // bindService since version 5.0.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, this, BIND_AUTO_CREATE);
    }

    public void loadRewardedAd()
    {
        // Posted to the UI thread so it can be called from the game thread. If an ad is already
        // loaded it only marks the listener as loaded instead of requesting again.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (rewardedVideoAd.isLoaded())
                    {
                        rewardListener.setLoaded();
                    } else
                        {
                            rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", buildAdRequest());
                        }
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        });
    }

    //Show rewarded videos
    private void showRewardedVideo()
    {
        rewardedVideoAd.show();
    }

    //Public methods
    public boolean isRewardReady()
    {
        return checkRewardAvailable();
    }

    public void reloadAds()
    {
        try
        {
            // The null checks let this run before the ads have been set up.
            if(rewardedVideoAd != null)
            {
                rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                        buildAdRequest());
            }
            if(interstitialAd != null) interstitialAd.loadAd(buildAdRequest());
            System.out.println("Ads reloaded");
        }catch(Exception ex) { ex.printStackTrace(); }
    }

    public void postResumeGame()
    {
        // Safe to call from the render thread; the work happens later in handleMessage.
        handler.sendEmptyMessage(resumeGameMessage);
    }

    public void postShowRewarded()
    {
        handler.sendEmptyMessage(showRewardedMessage);
    }

    //Override methods
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex.install must follow super.attachBaseContext so the secondary dex files load
        // with the base context attached.
        MultiDex.install(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for 1001 goes to PurchaseHandler only when it is RESULT_OK. 1234 resets the
        // game, 1235 posts a level event through BillingManager, and every other code goes to the
        // sign-in helper if one exists.
        if(requestCode == 1001)
        {
            if(resultCode == RESULT_OK)
                PurchaseHandler.handlePurchaseIntent(data);
        }
        else if(requestCode == 1234)
            BillingManager.getInstance().resetGame();
        else if(requestCode == 1235)
            BillingManager.getInstance().postLevelEvent();
        else
        try
        {
            if(gameHelper != null)
                gameHelper.onActivityResult(requestCode, resultCode, data);
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Singletons are reset first so this instance starts from fresh static state, and the
        // language is set before initGame so the loading text uses it.
        resetSingletons();
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateLocaleFlag();

        initGame();
        setupBilling();
        AnalyticsTracker.getInstance().init(this);
        initAds();

        // Binding comes last; the binder arrives asynchronously in onServiceConnected.
        bindBillingService();
    }

    @Override
    protected void onDestroy() {
        // Music is paused before teardown. Any exception skips the remaining steps, but
        // super.onDestroy still runs.
        try
        {
            AudioManager.pauseMusic();

            resetSingletons();
            disposeAssets();
            if(rewardedVideoAd != null)
                rewardedVideoAd.destroy(this);
            unbindService(this);
            System.out.println("Successfull exit");
        }catch(Exception ex) { ex.printStackTrace(); }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        try
        {
            AudioManager.pauseMusic();
            if(rewardedVideoAd != null)
                rewardedVideoAd.pause(this);
        }catch(Exception ex) { ex.printStackTrace(); }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // The rewarded ad is resumed before super.onResume and music after it, each in its own try
        // so one failure does not block the other.
        try
        {
            if(rewardedVideoAd != null)
                rewardedVideoAd.resume(this);
        }catch(Exception ex) { ex.printStackTrace(); }

        super.onResume();
        try
        {
            AudioManager.resumeMusic();
        }catch(Exception ex) { ex.printStackTrace(); }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface turns the raw binder into the AIDL proxy that BillingManager uses.
        billingService = IInAppBillingService.Stub.asInterface(service);
        BillingManager.getInstance().setService(billingService);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        billingService = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        try
        {
            // gameHelper is null when Play services were unavailable in setupBilling, so sign-in
            // lifecycle calls are skipped.
            if(gameHelper != null)
                gameHelper.onStart(this);
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onStop() {
        try
        {
            AudioManager.pauseMusic();
            if(gameHelper != null)
                gameHelper.onStop();
        }
        catch(Exception e) { e.printStackTrace(); }

        super.onStop();
    }
}
