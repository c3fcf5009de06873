/*
 * Builds the shop panel with a title, a gold badge, three booster buttons and a close icon. An
 * extra reward label is added only when AdManager allows an ad. The badge, boosters and label are
 * created with this popup passed in and are not kept as fields. onFinished checks only the close
 * icon.
 */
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
	private LabelButton closeButton;
		
	/**Creates new menu dialog. 
	 */
	public MainMenuDialog() {
		setupLayout();
	}
	
	/** Creates the button that closes the menu. 
	  */
	private void addCloseButton() {
		closeButton = addIcon(UiRegions.closeIcon, 0.1f, 0.93f, 0.08f);
	}
	
	/** Creates the three booster buttons. 
	  */
	private void addBoosters() {
		for(int count=0; count<3; count++) {
			LevelButton button = new LevelButton(this, 0.24f, count);
			// The x centre steps by 0.3 from 0.2, so the three boosters sit at 0.2, 0.5 and 0.8 on
			// row 0.58.
			button.setCenterPosition(count * 0.3f + 0.2f, 0.58f);
		}
	}
	
	/** Creates the gold badge. 
	  */
	private void addGoldBadge() {
		StatBadge item = new StatBadge(this, 0.3f);
		item.setCenterPosition(0.5f, 0.27f);
	}
	
	/**Prepares popup window. 
	 */
	private void setupLayout() {
		setRegion(UiRegions.panel);
		scaleToWidth(0.95f);
		setCenterPosition(0.5f, 0.5f);
		
		addColoredLabel(FontAssets.titleFont, GameStrings.shopText[GameStrings.language], 0.5f, 0.076f, 0xE1D7BFFF);
		
		addGoldBadge();
		addBoosters();
		addCloseButton();
		
		// The label shares the badge's row at 0.27. It is added only if an ad could be shown while
		// the menu was being built.
		if(AdManager.canShowAd() == true){
			PlusScoreLabel item = new PlusScoreLabel(this, 0.22f);
			item.setCenterPosition(0.8f, 0.27f);
		}	
	}
	
	/** Handles button touches. 
	  */
	@Override protected void onFinished() {
		if(closeButton.isTouched() == true) close();
	}	
}
