/*
 * Shows a centered welcome panel with one start button. When onFinished sees that button touched,
 * it asks GameState to start level 0 of mode 0. It does not close the popup itself.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.view.text.popup.LabelButton;

public class HelpDialog extends Popup {
	
	private LabelButton startButton;

	/** Creates the help window.
	  */
	public HelpDialog() {
		setRegion(UiRegions.panel);
		scaleToWidth(0.8f);
		setCenterPosition(0.5f, 0.5f);
		
		addWrappedLabel(FontAssets.titleFont, GameStrings.welcomeText[GameStrings.language], 0.5f, 0.4f, getWidth() * 0.85f);
		// The icon is created first and gets its start label afterwards, in the medium font.
		startButton = addIcon(UiRegions.button, 0.35f, 0.5f, 0.8f);
		startButton.setLabel(FontAssets.mediumFont, GameStrings.startText[GameStrings.language]);
	}
	
	/** Handles button touches. 
	  */
	@Override protected void onFinished() {
		if(startButton.isTouched() == true) GameState.getInstance().startLevel(0, 0);
	}
}
