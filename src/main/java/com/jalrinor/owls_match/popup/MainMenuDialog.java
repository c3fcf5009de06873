package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.level.LevelButton;
import com.jalrinor.owls_match.ui.stat.StatBadge;
import com.jalrinor.owls_match.view.text.popup.LabelButton;
import com.jalrinor.owls_match.view.text.popup.PlusScoreLabel;

public class MainMenuDialog extends Popup {
	private LabelButton playButton;
		
	/**Creates new menu dialog. 
	 */
	public MainMenuDialog() {
		setupLayout();
	}
	
	/** Creates the button that closes the menu. 
	  */
	private void addPlayButton() {
		playButton = addIcon(UiRegions.closeIcon, 0.1f, 0.93f, 0.08f);
	}
	
	/** Creates three level buttons. 
	  */
	private void addItems() {
		for(int count=0; count<3; count++) {
			LevelButton button = new LevelButton(this, 0.24f, count);
			button.setCenterPosition((float) count * 0.3f + 0.2f, 0.58f);
		}
	}
	
	/** Creates stats banner. 
	  */
	private void addBanner() {
		StatBadge item = new StatBadge(this, 0.3f);
		item.setCenterPosition(0.5f, 0.27f);
	}
	
	/**Prepares popup window. 
	 */
	private void setupLayout() {
		setRegion(UiRegions.panel);
		scaleToWidth(0.95f);
		setCenterPosition(0.5f, 0.5f);
		
		addAlignedLabel(FontAssets.titleFont, GameStrings.shopText[GameStrings.language], 0.5f, 0.076f, -505954305);
		
		addBanner();
		addItems();
		addPlayButton();
		
		if(AdManager.canShowAd() == true){
			PlusScoreLabel item = new PlusScoreLabel(this, 0.22f);
			item.setCenterPosition(0.8f, 0.27f);
		}	
	}
	
	/** Handles button touches. 
	  */
	@Override protected void onFinished() {
		if(playButton.isTouched() == true) close();
	}	
}
