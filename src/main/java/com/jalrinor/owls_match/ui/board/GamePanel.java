/*
 * Draws the in-level HUD: a banner panel holding the score, a menu button, an optional moves
 * counter and a goal progress bar, plus a second panel with three booster tokens and a shop
 * button. The constructor builds these pieces in a fixed order. Each frame, update polls the
 * buttons, forwards touched tokens to the GridGame as booster ids, and refreshes the moves counter
 * from SlotList slot 1. The score and moves labels cache their last value, so their text and
 * centring are redone only when the number changes.
 */
package com.jalrinor.owls_match.ui.board;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.game.level.pack.goal.GoalTracker;
import com.jalrinor.owls_match.game.level.pack.slot.SlotList;
import com.jalrinor.owls_match.game.board.GridGame;
import com.jalrinor.owls_match.popup.ExtrasDialog;
import com.jalrinor.owls_match.popup.MainMenuDialog;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.scene.actors.IdleActor;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.ui.board.item.view.ScoreBar;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.view.text.popup.CounterLabel;
import com.jalrinor.owls_match.view.text.popup.LabelButton;

import java.util.ArrayList;

public class GamePanel extends SceneActor implements BoardView {

	protected ArrayList<CounterLabel> tokens = new ArrayList<CounterLabel>();
	private TextLabel scoreLabel;
	private TextLabel movesLabel = null;
	protected LabelButton menuButton=null;
	private LabelButton shopButton =null;
	private ScoreBar progressBar;
	private SceneActor rootPanel;
	private SceneActor tokenPanel;
	private int lastIndexA=-1;
	private int lastIndexB=-1;
	/**
	 * Last remaining-moves value written to movesLabel; the start value of -1 makes the first
	 * updateMovesLabel call set the text.
	 */
	int lastMoves=-1;
	
	private GridGame game;
	private GoalTracker goals;
	private SlotList slots;

	public GamePanel(GridGame game, GoalTracker goals, SlotList slots) {
		this.game=game;
		this.goals=goals;
		this.slots=slots;
		resetSizeToDefault();
		// buildRootPanel must run before addProgressBar and addMovesLabel, because they attach to
		// rootPanel and tokenRow, which it creates.
		buildRootPanel();
		buildTokenPanel();
		addProgressBar();
		// The moves counter exists only when slot 1 is present; otherwise movesLabel stays null
		// and updateMovesLabel does nothing.
		if(slots.hasSlot(1)){
			addMovesLabel();
		}
	}
	
	private void addMenuButton(){
		menuButton = new LabelButton(UiRegions.levelsIcon);
		tokenRow.addChild(menuButton);
		menuButton.scaleToWidth(0.11f);
		menuButton.setCenterPosition(0.072f, 0.25f);
	}
	
	private void addShopButton(){
		shopButton = new LabelButton(UiRegions.menuButtonSmall);
		tokenPanel.addChild(shopButton);
		shopButton.scaleToWidth(0.2f);
		shopButton.setCenterPosition(0.8f, 0.5f);	
	}
	
	private void addTokens(){
		for(int i=0;i<3;i++){
			CounterLabel button = new CounterLabel(0.17f, i);
			button.initLabel(FontAssets.mediumFont , 0.95f, 0.95f);
			tokenPanel.addChild(button);
			// Centres fall at 0.2, 0.4 and 0.6 of the token panel's width for i = 0, 1 and 2.
			button.setCenterPosition(0.2f+i*0.2f, 0.5f);
			tokens.add(button);
		}
	}

	private void addProgressBar() {
		SceneActor frame = rootPanel.addSprite(UiRegions.menuTitle, 0.6f, 0.3f, 0.85f);
		progressBar = new ScoreBar(goals, frame,0.9f, 0.9f, FontAssets.largeFont);
		progressBar.setCenterPosition(0.5f, 0.5f);	
	}

	private void buildTokenPanel() {
		tokenPanel = new SceneActor();
		tokenPanel.setRegion(UiRegions.menuBackdrop);
		this.addChild(tokenPanel);
		tokenPanel.fitWithin(1.0F, 0.22F);
		// Height is cut to 75% of the fitted size, and the Y offset uses this reduced height, so
		// the panel ends exactly at Globals.screenHeight.
		tokenPanel.setHeight(tokenPanel.getHeight()*0.75f);
		tokenPanel.setLocalY(Globals.screenHeight-tokenPanel.getHeight());
		tokenPanel.setCenterX(0.5f);
		addTokens();
	    addShopButton();
	}

	private void buildRootPanel() {
		rootPanel = new SceneActor();
		rootPanel.setRegion(UiRegions.menuBanner);
		this.addChild(rootPanel);
		rootPanel.fitWithin(1.0F, 0.3F);
		rootPanel.setCenterX(0.5f);
		// sprite decorations (add first)
		IdleActor decoration = new IdleActor();
		rootPanel.addChild(decoration);
		decoration.scaleToWidth(0.4F);
		decoration.setCenterPosition(0.965F, 0.0F);
		
		tokenRow=rootPanel.addSprite(UiRegions.menuLogo, 1.0F, 0.5F, 0.4F);

		scoreLabel = rootPanel.addLabel(FontAssets.outlinedFont, "", 0.20F, 0.55F);
		addMenuButton();
	}
	
	private void addMovesLabel(){
		movesLabel=new TextLabel(FontAssets.outlinedFont);
		movesLabel.setColor(0xE1D7BFFF);
		tokenRow.addChild(movesLabel);
	}
	
	private SceneActor tokenRow;

	
	private void checkTokens(){
		
		for (int i=0;i<tokens.size();i++){
			// Every touched token fires, so two tokens touched in the same frame each send their
			// booster id to the game.
			if(tokens.get(i).isTouched()){
			int booster = tokens.get(i).getBooster();	
			game.onBoosterPressed(booster);
			}
		}
			
		progressBar.setCenterPosition(0.5f, 0.5f);	
	}
	
	private void handleButtons(){
		// Buttons and tokens react only while EffectManager holds no effect, such as an open
		// dialog, so taps made behind a dialog are ignored; the moves counter still refreshes
		// either way.
		if (EffectManager.getInstance().isEmpty()) {
			if(shopButton !=null &&shopButton.isTouched()) {
				EffectManager.getInstance().addEffect(new MainMenuDialog());
			}
			if(menuButton !=null &&menuButton.isTouched()) {
				EffectManager.getInstance().addEffect(new ExtrasDialog());
			}
			checkTokens();
		}
		updateMovesLabel();
	}

	private void updateMovesLabel(){
		if(movesLabel!=null){
		    if(lastMoves != slots.getRemainingOf(1)){
		    	lastMoves = slots.getRemainingOf(1);
		    	movesLabel.setText(""+lastMoves);
		    	// Re-centred after each text change because the label's width depends on the
		    	// number of digits.
		    	movesLabel.setCenterPosition(0.225F, 0.25F);
		    }
		    
		}
	}
	@Override
	public void update() {
		super.update();
		handleButtons();
	}

	public void showTargetScore(int targetScore, int twoStarScore, int threeStarScore) {
		// Only targetScore is drawn, and each call adds another label to rootPanel.
		rootPanel.addLabel(FontAssets.largeFont, ""+targetScore, 0.16f, 0.65f);	
	}

	@Override
	public void hideToken(int token) {
		for (int i=0;i<tokens.size();i++){
			// Matches on booster id, not list position, so every token carrying that id is
			// deactivated.
			if(tokens.get(i).getBooster()==token){
				tokens.get(i).setActive(false);
			}
		}
		
	}

	@Override
	public LabelButton getToken(int index) {
		// An index past the end of the token list returns null instead of throwing.
		if (tokens.size() > index) {  // safety
			return tokens.get(index);
		}
		return null;
	}

	@Override
	public void showToken(int token) {
		for (int i=0;i<tokens.size();i++){
			if(tokens.get(i).getBooster()==token){
				tokens.get(i).setActive(true);
			}
		}
	}

	private int currentScore = -1;
	@Override
	public void setScore(int score) {
		// Skipping an unchanged score avoids resetting and re-centring the label every frame;
		// because currentScore starts at -1, the first call, for example setScore(0), always
		// draws.
		if(currentScore == score){return;}
		currentScore = score;
		scoreLabel.setText(""+score);
		scoreLabel.setCenterPosition(0.215f, 0.515f);
	}

}
