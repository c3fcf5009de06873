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
	private LabelButton laterButton, voteButton, doNotOfferButton;
	
	/**Creates popup
	 */
	public UpgradeDialog() {
		super(UiRegions.widePanel, 0.95f);
		
		//Title
		addText(GameStrings.rateGameMessage[GameStrings.language], 0.5f, FontAssets.titleFont);
		
		//Button that closes the dialog
		laterButton = new LabelButton(UiRegions.button);
		addChild(laterButton);
		laterButton.scaleToWidth(0.25f);
		laterButton.setLabel(FontAssets.mediumFont, GameStrings.laterRateText[GameStrings.language]);
		laterButton.setCenterPosition(0.5f, -0.1f);
		
		//Button that opens the rating
		voteButton = new LabelButton(UiRegions.button);
		addChild(voteButton);
		voteButton.scaleToWidth(0.35f);
		voteButton.setLabel(FontAssets.mediumFont, GameStrings.voteText[GameStrings.language]);
		voteButton.setCenterPosition(0.5f, 0.79f);
		
		// The do-not-offer button appears only from level 20 on. Below that, doNotOfferButton
		// stays null, which onFinished checks.
		if(GameState.getInstance().level > 19) {
			// Button that marks the app as voted
			doNotOfferButton = new LabelButton(UiRegions.button);
			addChild(doNotOfferButton);
			doNotOfferButton.scaleToWidth(0.3f);
			doNotOfferButton.setCenterPosition(0.5f, -0.25f);
			doNotOfferButton.setLabel(FontAssets.mediumFont, GameStrings.doNotOfferText[GameStrings.language]);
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
		// "Later" leaves the voted flag unchanged, so showDialog can offer this dialog again.
		if(laterButton.isTouched() == true) close();
		if(voteButton.isTouched() == true) {
			// This path does not call setVoted itself. Only the do-not-offer button sets it in
			// this class.
			GameProgress.getInstance().rateApp();	
			close();
		}
		
		if(doNotOfferButton != null && doNotOfferButton.isTouched() == true) {
			// Once this flag is set, showDialog no longer adds the dialog.
			GameProgress.getInstance().setVoted();	
			close();
		}
	}	
}
