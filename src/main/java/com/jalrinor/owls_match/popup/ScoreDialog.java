/*
 * Shows a reward panel with a title, the gold text and an owl picture. In the gold text, every "%"
 * in the template is replaced by the score. The first call to onFinished plays the reward sound,
 * and any call closes the popup once its content is touched.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.scene.SceneActor;

public class ScoreDialog extends Popup {
	/**
	 * Set on the first onFinished call, so the reward sound plays once and not on later calls.
	 */
	private boolean shown = false;
			
	/**Creates score dialog. 
	 * 
	 * @param score
	 */
	public ScoreDialog(int score) {
		super(UiRegions.panel, 0.7f);
		
		addText(GameStrings.rewardText[GameStrings.language].toUpperCase(), 0.08f, FontAssets.titleFont);
		addText(GameStrings.gotGoldText[GameStrings.language].replace("%", "" + score), 0.6f, FontAssets.mediumFont);
		addTitle(0.3f, 0.85f);
		
		addCharacter();
	}
	
	/** Adds reward owl to popup window. 
	  */
	private void addCharacter() {
		SceneActor item = new SceneActor(UiRegions.rewardOwl);
		addChild(item);
		item.scaleToWidth(0.23f);
		item.setCenterPosition(0.5f, 0.35f);
	}
	
	/** Plays reward sound once and closes when touched. 
	  */
	@Override protected void onFinished() {
		if(shown == false) {
			shown = true;
			AudioManager.playSound(AudioManager.rewardSound);
		}
		
		if(content.isTouched() == true) close();
	}	
}
