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
	private TextLabel countLabel;
	private TextLabel rewardLabel = null;
	protected LabelButton bonusButton=null;
	private LabelButton claimButton =null;
	private ScoreBar progressBar;
	private SceneActor rootPanel;
	private SceneActor tokenPanel;
	private int lastIndexA=-1;
	private int lastIndexB=-1;
	int lastReward=-1;
	
	private GridGame game;
	private GoalTracker inventory;
	private SlotList counters;

	public GamePanel(GridGame game, GoalTracker inventory, SlotList counters) {
		this.game=game;
		this.inventory=inventory;
		this.counters=counters;
		resetSizeToDefault();
		buildRootPanel();
		buildTokenPanel();
		addProgressBar();
		if(counters.hasSlot(1)){
			addRewardLabel();
		}
	}
	
	private void addBonusButton(){
		bonusButton = new LabelButton(UiRegions.levelsIcon);
		tokenRow.addChild(bonusButton);
		bonusButton.scaleToWidth(0.11f);
		bonusButton.setCenterPosition(0.072f, 0.25f);
	}
	
	private void addClaimButton(){
		claimButton = new LabelButton(UiRegions.menuButtonSmall);
		tokenPanel.addChild(claimButton);
		claimButton.scaleToWidth(0.2f);
		claimButton.setCenterPosition(0.8f, 0.5f);	
	}
	
	private void addTokens(){
		for(int i=0;i<3;i++){
			CounterLabel button = new CounterLabel(0.17f, i);
			button.initLabel(FontAssets.mediumFont , 0.95f, 0.95f);
			tokenPanel.addChild(button);
			button.setCenterPosition(0.2f+i*0.2f, 0.5f);
			tokens.add(button);
		}
	}

	private void addProgressBar() {
		SceneActor frame = rootPanel.addSprite(UiRegions.menuTitle, 0.6f, 0.3f, 0.85f);
		progressBar = new ScoreBar(inventory, frame,0.9f, 0.9f, FontAssets.largeFont);
		progressBar.setCenterPosition(0.5f, 0.5f);	
	}

	private void buildTokenPanel() {
		tokenPanel = new SceneActor();
		tokenPanel.setRegion(UiRegions.menuBackdrop);
		this.addChild(tokenPanel);
		tokenPanel.fitWithin(1.0F, 0.22F);
		tokenPanel.setHeight(tokenPanel.getHeight()*0.75f);
		tokenPanel.setLocalY(Globals.screenHeight-tokenPanel.getHeight());
		tokenPanel.setCenterX(0.5f);
		addTokens();
	    addClaimButton();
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

		countLabel = rootPanel.addLabel(FontAssets.outlinedFont, "", 0.20F, 0.55F);
		addBonusButton();
	}
	
	private void addRewardLabel(){
		rewardLabel=new TextLabel(FontAssets.outlinedFont);
		rewardLabel.setColor(0xE1D7BFFF);
		tokenRow.addChild(rewardLabel);
	}
	
	private SceneActor tokenRow;

	
	private void syncTokens(){
		
		for (int i=0;i<tokens.size();i++){
			if(tokens.get(i).isTouched()){
			int value = tokens.get(i).getValue();	
			game.onBoosterPressed(value);
			}
		}
			
		progressBar.setCenterPosition(0.5f, 0.5f);	
	}
	
	private void handleClaims(){
		if (EffectManager.getInstance().isEmpty()) {
			if(claimButton !=null &&claimButton.isTouched()) {
				MainMenuDialog tPopup = new MainMenuDialog();
				EffectManager.getInstance().addEffect(tPopup);
			}
			if(bonusButton !=null &&bonusButton.isTouched()) {
				ExtrasDialog tPopup = new ExtrasDialog();
				EffectManager.getInstance().addEffect(tPopup);
			}
			syncTokens();
		}
		updateRewardLabel();
	}

	private void updateRewardLabel(){
		if(rewardLabel!=null){
		    if(lastReward != counters.getRemainingOf(1)){
		    	lastReward = counters.getRemainingOf(1);
		    	rewardLabel.setText(""+lastReward);
		    	rewardLabel.setCenterPosition(0.225F, 0.25F);
		    }
		    
		}
	}
	@Override
	public void update() {
		super.update();
		handleClaims();
	}

	public void showTotal(int forMoves, int pointTotal, int tileTotal) {
		rootPanel.addLabel(FontAssets.largeFont, ""+forMoves, 0.16f, 0.65f);	
	}

	@Override
	public void hideToken(int token) {
		for (int i=0;i<tokens.size();i++){
			if(tokens.get(i).getValue()==token){
				tokens.get(i).setActive(false);
			}
		}
		
	}

	@Override
	public LabelButton getToken(int index) {
		if (tokens.size() > index) {  // safety
			return tokens.get(index);
		}
		return null;
	}

	@Override
	public void showToken(int token) {
		for (int i=0;i<tokens.size();i++){
			if(tokens.get(i).getValue()==token){
				tokens.get(i).setActive(true);
			}
		}
	}

	private int currentCount = -1;
	@Override
	public void setCount(int count) {
		if(currentCount == count){return;}
		currentCount = count;
		countLabel.setText(""+count);
		countLabel.setCenterPosition(0.215f, 0.515f);
	}

}
