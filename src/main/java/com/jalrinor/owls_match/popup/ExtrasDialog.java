/*
 * Builds a wide settings panel with a close icon, a music toggle, and restart, levels and info
 * icons. The constructor places and sizes the panel before buildButtons adds the children. In
 * onFinished each button is checked on its own, so every touched button acts in the same call.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.view.text.popup.LabelButton;
import com.jalrinor.owls_match.view.text.popup.MusicToggle;

public class ExtrasDialog extends Popup {
	private LabelButton closeButton, infoButton, soundToggle, restartButton, openLevelsButton;  

	/** Creates new extras window.
	  */
	public ExtrasDialog() {
		setRegion(UiRegions.widePanel);
		scaleToWidth(0.9f);
		setCenterPosition(0.5f, 0.475f);
		
		// Title
		addColoredLabel(FontAssets.titleFont, GameStrings.settingsText[GameStrings.language], 0.5f, 0.076f, 0xE1D7BFFF);
		
		buildButtons();
	}
	
	/** Creates the close button, the toggle and the icon buttons.
	  */
	private void buildButtons() {
		closeButton = addIcon(UiRegions.closeIcon, 0.12f, 0.95f, 0.08f);
		
		soundToggle = new MusicToggle(this, 0.22f);
		addChild(soundToggle);
		soundToggle.setCenterPosition(0.3f, 0.35f);
		
		restartButton = addIcon(UiRegions.restartIcon, 0.22f, 0.7f, 0.35f);
		openLevelsButton = addIcon(UiRegions.levelsIcon, 0.22f, 0.3f, 0.7f);
		infoButton = addIcon(UiRegions.infoIcon, 0.22f, 0.7f, 0.7f);
	}
	
	/** Handles button touches. 
	  */
	@Override protected void onFinished() {
		// The info icon behaves like the close icon: touching either one only closes the popup.
		if(closeButton.isTouched() == true || infoButton.isTouched() == true) close();
		if(openLevelsButton.isTouched() == true) SceneTransition.getInstance().changeScene(2);
		// Restart takes the current mode and level from GameState, so the level in progress starts
		// again.
		if(restartButton.isTouched() == true) GameState.getInstance().startLevel(GameState.getInstance().mode, GameState.getInstance().level);
	}
}
