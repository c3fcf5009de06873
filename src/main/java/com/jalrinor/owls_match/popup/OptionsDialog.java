/*
 * Builds the options panel with close, music, about, exit and login controls. An ad-settings
 * button is added only when ConsentManager reports that consent is needed. On each call,
 * onFinished reacts to touches. It also keeps the login button's text in step with the billing
 * connection by swapping between the login and logout strings. Touching the login button signs out
 * when connected and starts a connection when not. The touch is ignored while a sign-in is under
 * way.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.core.services.BillingManager;
import com.jalrinor.owls_match.core.services.ConsentManager;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.popup.LabelButton;
import com.jalrinor.owls_match.view.text.popup.MusicToggle;
import com.badlogic.gdx.Gdx;

public class OptionsDialog extends Popup {
	/**
	 * consentButton stays null when no consent is needed, so every use must check for null first.
	 */
	private LabelButton closeButton, soundToggle, aboutButton, exitButton, loginButton, consentButton; 

	/** Creates the options window.
	  */
	public OptionsDialog() {
		setRegion(UiRegions.widePanel);
		scaleToWidth(0.9f);
		setCenterPosition(0.5f, 0.475f);
		
		addColoredLabel(FontAssets.titleFont, GameStrings.settingsText[GameStrings.language], 0.5f, 0.076f, 0xE1D7BFFF);
		
		buildLayout();
	}
	
	/** Creates the close button, the toggle and the option buttons, plus the consent button when consent is needed.
	  */
	private void buildLayout() {
		closeButton = addIcon(UiRegions.closeIcon, 0.12f, 0.95f, 0.08f);
		
		soundToggle = new MusicToggle(this, 0.165f);
		addChild(soundToggle);
		soundToggle.setCenterPosition(0.21f, 0.5f);
		
		aboutButton = addIcon(UiRegions.button, 0.35f, 0.5f, 0.69f);
		aboutButton.setLabel(FontAssets.mediumFont, GameStrings.aboutText[GameStrings.language]);
		
		exitButton = addIcon(UiRegions.button, 0.25f, 0.5f, 0.9f);
		exitButton.setLabel(FontAssets.mediumFont, GameStrings.exitText[GameStrings.language]);
		
		if(ConsentManager.getInstance().isConsentNeeded() == true) {
			consentButton = addIcon(UiRegions.button, 0.35f, 0.5f, 0.33f);
			consentButton.setLabel(FontAssets.mediumFont, GameStrings.adSettingsText[GameStrings.language]);
		} else soundToggle.setCenterPosition(0.5f, 0.33f);
		
		loginButton = addIcon(UiRegions.button, 0.35f, 0.5f, 1.1f);
		loginButton.setLabel(FontAssets.mediumFont, BillingManager.getInstance().isConnected() == true ? GameStrings.logoutText[GameStrings.language] : GameStrings.loginText[GameStrings.language]);
	}
	
	/** Handles button touches and keeps the connection label up to date. 
	  */
	@Override protected void onFinished() {
		if(closeButton.isTouched() == true) close();
		// About adds a separate credits MessageDialog through EffectManager, and this popup stays
		// open underneath it.
		if(aboutButton.isTouched() == true) EffectManager.getInstance().addEffect(new MessageDialog(GameStrings.creditsText[GameStrings.language], 0.7f, FontAssets.mediumFont));
		if(consentButton != null && consentButton.isTouched() == true) ConsentManager.getInstance().showConsentForm();
		if(exitButton.isTouched() == true) Gdx.app.exit();
		
		if(loginButton != null) {
			// The label is swapped only when its text disagrees with the connection state. For
			// example, once a connection succeeds, the login text turns into logout on the next
			// call. The comparison uses the current language's strings.
			if(BillingManager.getInstance().isConnected() == true && loginButton.getLabel().getText().equals(GameStrings.loginText[GameStrings.language]) == true) loginButton.setLabel(FontAssets.mediumFont, GameStrings.logoutText[GameStrings.language]);
			if(BillingManager.getInstance().isConnected() == false && loginButton.getLabel().getText().equals(GameStrings.logoutText[GameStrings.language]) == true) loginButton.setLabel(FontAssets.mediumFont, GameStrings.loginText[GameStrings.language]);
			
			if(loginButton.isTouched() == true) {
				// Returning here ignores the touch, so no second sign-out or connection request is
				// made while signing in.
				if(BillingManager.getInstance().isSigningIn() == true) return;
				if(BillingManager.getInstance().isConnected() == true) BillingManager.getInstance().signOut();
				else BillingManager.getInstance().startConnection();
			}
		}
	}
}
