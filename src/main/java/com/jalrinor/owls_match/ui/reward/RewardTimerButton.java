/*
 * Shows a button that grants a chest reward after a two-hour cooldown, measured from the chest
 * reward time stored in GameProgress. Each frame it recomputes the remaining time, and while
 * waiting it disables itself, hides the coin icon and shows an H:MM:SS countdown. Once the
 * cooldown has passed, a touch calls grantChestReward.
 */
package com.jalrinor.owls_match.ui.reward;

import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.view.text.popup.LabelButton;

import java.util.Calendar;

public class RewardTimerButton extends LabelButton{

	private SceneActor clockIcon;
	private TextLabel timeLabel;

	public RewardTimerButton(SceneActor parent, float width){
		parent.addChild(this);
		setRegion(UiRegions.button);
		scaleToWidth(width);
		addLabel(FontAssets.largeFont,GameStrings.rewardText[GameStrings.language], 0.5f, -0.2f);

		clockIcon= addSprite(UiRegions.coin, 0.25f, 0.5f, 0.5f);
		
		timeLabel =addLabel(FontAssets.mediumFont, "", 0.5f, 0.45f);
		refresh();
	}
	
	private long getRemainingMillis(){
		// 1000 × 60 × 60 × 2 = 7,200,000 ms; a claim made 30 minutes ago leaves 5,400,000 ms,
		// shown as 1:30:00. Once the cooldown has passed the result would be negative, so it is
		// clamped to 0.
		long cooldownMillis = 1000L *60L * 60L * 2L;
		Calendar c = Calendar.getInstance();
		long timeMillis = c.getTimeInMillis();
		long lastClaimTime = GameProgress.getInstance().getChestRewardTime();
		long remainingMillis = cooldownMillis -(timeMillis - lastClaimTime);
		if(remainingMillis < 0L){
			remainingMillis = 0L;
		}
			
		return remainingMillis;
	}
	
	private boolean isReady(){
		return (getRemainingMillis()==0L);
	}
	
	private void refresh(){		
		if(isReady()){
			setDisabled(false);
			addChild(clockIcon);
			timeLabel.setText("");
		}else{
			setDisabled(true,true);
			removeChild(clockIcon);
			long remainingMillis = getRemainingMillis();
			long seconds = (remainingMillis/1000L)%60L;
			long minutes = ((remainingMillis/1000L)/60L)%60L;
			long hours = (((remainingMillis/1000L)/60L)/60L)%60L;
			// Minutes and seconds are zero-padded but hours are not, so 3,725,000 ms prints as
			// 1:02:05.
			String text = hours+":" + ((minutes < 10L)? ("0"+minutes) : minutes)
						+":"+ ((seconds < 10L)? ("0"+seconds) : seconds);
			timeLabel.setText(text);
			timeLabel.setCenterPosition(0.5f, 0.45f);
		}
	}
	
	@Override
	public void update() {
		super.update();
		refresh();
		
		if(isReady() && this.isTouched()){
			//chest reward
			GameProgress.getInstance().grantChestReward();
		}
	}

}
