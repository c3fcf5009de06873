package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.popup.LabelButton;

/**Offers the user to rate the app. 
 */
public class UpgradeDialog extends Popup {
	private LabelButton rateButton, shareButton, bonusButton;
	
	/**Creates popup
	 */
	public UpgradeDialog() {
		super(UiRegions.widePanel, 0.95f);
		
		//Title
		addText(GameStrings.rateGameMessage[GameStrings.language], 0.5f, FontAssets.titleFont);
		
		//Button that closes the dialog
		rateButton = new LabelButton(UiRegions.button);
		addChild(rateButton);
		rateButton.scaleToWidth(0.25f);
		rateButton.setLabel(FontAssets.mediumFont, GameStrings.laterRateText[GameStrings.language]);
		rateButton.setCenterPosition(0.5f, -0.1f);
		
		//Button that opens the rating
		shareButton = new LabelButton(UiRegions.button);
		addChild(shareButton);
		shareButton.scaleToWidth(0.35f);
		shareButton.setLabel(FontAssets.mediumFont, GameStrings.voteText[GameStrings.language]);
		shareButton.setCenterPosition(0.5f, 0.79f);
		
		if(GameState.getInstance().level > 19) {
			// Button that marks the app as voted
			bonusButton = new LabelButton(UiRegions.button);
			addChild(bonusButton);
			bonusButton.scaleToWidth(0.3f);
			bonusButton.setCenterPosition(0.5f, -0.25f);
			bonusButton.setLabel(FontAssets.mediumFont, GameStrings.doNotOfferText[GameStrings.language]);
		}
	}
	
	
	/**Shows the dialog unless the user has voted.
	 */
	public static void showDialog() {
			// User has not yet voted, then show dialog
		if(GameProgress.getInstance().isVoted() == false) EffectManager.getInstance().addEffect(new UpgradeDialog());
	}
	
	/**Handles button touches. 
	  */
	@Override protected void onFinished() {	
		if(rateButton.isTouched() == true) close();
		if(shareButton.isTouched() == true) {
			GameProgress.getInstance().rateApp();	
			close();
		}
		
		if(bonusButton != null && bonusButton.isTouched() == true) {
			GameProgress.getInstance().setVoted();	
			close();
		}
	}	
}
