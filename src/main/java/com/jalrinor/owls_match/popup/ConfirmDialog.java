/*
 * Builds a centered login prompt with a confirm and a cancel button, and onFinished checks both
 * buttons. Touching confirm starts the billing connection and closes the popup. Touching cancel
 * only closes it.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.core.services.BillingManager;
import com.jalrinor.owls_match.view.text.popup.LabelButton;

public class ConfirmDialog extends Popup {
	
	private LabelButton confirmButton, cancelButton;

	/** Creates the confirmation window.
	  */
	public ConfirmDialog() {
		setRegion(UiRegions.panel);
		scaleToWidth(0.8f);
		setCenterPosition(0.5f, 0.5f);
		
		addWrappedLabel(FontAssets.titleFont, GameStrings.loginGooglePlayText[GameStrings.language], 0.5f, 0.38f, getWidth() * 0.85f);

		confirmButton = addLabeledIcon(UiRegions.button, GameStrings.loginText[GameStrings.language].toUpperCase(), FontAssets.mediumFont, 0.35f, 0.7f, 0.75f);
		cancelButton = addLabeledIcon(UiRegions.button, GameStrings.laterRateText[GameStrings.language].toUpperCase(), FontAssets.mediumFont, 0.35f, 0.3f, 0.75f);
	}
	
	/** Handles button touches. 
	  */
	@Override protected void onFinished() {
		if(confirmButton.isTouched() == true) {
			BillingManager.getInstance().startConnection();
			close();
		}	

		if(cancelButton.isTouched() == true) close();
	}
}
