/*
 * Victory dialog shown after a level is completed: a header with the next level number, the coin
 * reward, three star slots with the earned ones lit, a next button and a close icon. After the
 * fade-in, the base Popup calls onFinished every frame. onFinished plays the completion sound once
 * and opens UpgradeDialog once on milestone levels. The next button either advances to the
 * following level or, after the mode's last level, changes to scene 2, and the close icon also
 * changes to scene 2.
 */
package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.LevelLoader;
import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.actors.effects.ParticleWave;
import com.jalrinor.owls_match.scene.effects.WaveShaderEffect;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.view.text.popup.LabelButton;
import com.jalrinor.owls_match.view.text.popup.PlusScoreLabel;

public class LevelClearPopup extends Popup {

	/**
	 * Set in the constructor on milestone levels and cleared right after the dialog opens, so it
	 * fires once per popup.
	 */
	private boolean showRatePrompt = false;
	private LabelButton closeButton = null;
	private boolean soundPlayed = false;

	public LevelClearPopup(int stars, int reward) {
		super(UiRegions.widePanel, 0.8f);

		setCenterPosition(0.5f, 0.4f);

		addHeader();
		addReward(reward);
		addNextButton();

		closeButton = addIcon(UiRegions.closeIcon, 0.14f, 0.95f, 0.1f);


		addStars(stars);

		// every 15th level (from level 15 on) triggers the milestone prompt
		if (GameState.getInstance().level > 14 && GameState.getInstance().level % 15 == 0) {
			showRatePrompt = true;
		}

		// With a reward video available, a video button goes on the left and the next button
		// (content) shifts right to x 0.67. This relies on addNextButton having already set
		// content.
		if (AdManager.canShowAd()) {
			PlusScoreLabel videoButton = new PlusScoreLabel(this, 0.28f);
			videoButton.setCenterPosition(0.29f, 0.8f);
			content.setCenterX(0.67f);
		}
	}

	private void addNextButton() {
		// Assigns the inherited content field, which onFinished polls for the next action.
		content = addIcon(UiRegions.button, 0.35f, 0.5f, 0.8f);
		content.setLabel(FontAssets.hugeFont, GameStrings.nextText[GameStrings.language]);
	}

	private void addHeader() {

		addSprite(UiRegions.resultBanner, 0.7f, 0.5f, 0.32f);
		// The % placeholder becomes level + 1, so level index 4 reads as 5.
		addText(GameStrings.levelCompletedText[GameStrings.language].toUpperCase().replace("%", "" + (GameState.getInstance().level + 1)), 0.32f, FontAssets.hugeFont);
	}

	private void addReward(int reward) {

		addSprite(UiRegions.resultBanner, 0.7f, 0.5f, 0.55f);
		SceneActor badge = new SceneActor(UiRegions.coin);

		addChild(badge);
		badge.scaleToWidth(0.1f);
		badge.setCenterPosition(0.55f, 0.55f);
		badge.setEffect(new WaveShaderEffect(0.025f));

		badge.addLabel(FontAssets.hugeFont, GameStrings.rewardText[GameStrings.language], -1.25f, 0.45f);

		TextLabel rewardLabel = new TextLabel(FontAssets.hugeFont, "" + reward);
		badge.addChild(rewardLabel);
		rewardLabel.setCenterPosition(1.25f, 0.45f);
		// Overrides the x set just above, placing the amount 1.15 coin widths along from the
		// badge.
		rewardLabel.setLocalX(badge.getWidth() * 1.15f);
	}

	private void addStars(int stars) {

		// Three grey placeholders go in first, and earned stars are laid over them at the same x
		// positions 0.32, 0.50 and 0.68; with stars = 2, the third stays grey.
		for (int i = 0; i < 3; i++) {

			SceneActor dot = addSprite(UiRegions.star, 0.13f, 0.32f + i * 0.18f, 0.08f);
			dot.setColor(0.5f, 0.5f, 0.5f, 1f);
		}

		for (int i = 0; i < stars; i++) {

			SceneActor dot = new SceneActor(UiRegions.star);
			addChild(dot);
			dot.scaleToWidth(0.13f);
			dot.setCenterPosition(0.32f + i * 0.18f, 0.08f);
			dot.setEffect(new WaveShaderEffect(0.025f));

			// Each lit star gets its own particle wave, given the star's index.
			ParticleWave wave = new ParticleWave(dot, i);
			dot.addChild(wave);
		}
	}

	@Override
	protected void onFinished() {

		// onFinished runs every frame, so this flag keeps the sound to the first call.
		if (!soundPlayed) {
			soundPlayed = true;
			AudioManager.playSoundWithVolume(AudioManager.levelCompletedSound, 0.9f);
		}

		if (showRatePrompt) {
			UpgradeDialog.showDialog();
			showRatePrompt = false;
		}

		// close() only starts the fade-out; the scene change below happens in the same frame.
		if (content.isTouched()) {
			close();
			// Advances only while a next index exists: with 60 levels in the mode, index 58 moves
			// to 59, while index 59 changes to scene 2.
			if (GameState.getInstance().level < LevelLoader.getLevelCount(GameState.getInstance().mode) - 1) {
				GameState.getInstance().level++;
				SceneTransition.getInstance().changeScene(GameState.getInstance().getSceneType());
			} else {
				SceneTransition.getInstance().changeScene(2);
			}
		}

		// Leaves through scene 2 without calling close(), so there is no fade-out.
		if (closeButton.isTouched()) {
			SceneTransition.getInstance().changeScene(2);
		}
	}
}
