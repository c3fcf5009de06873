/*
 * Badge that shows the player's gold from GameProgress beside a coin icon, under a localized
 * caption, and re-reads the value every frame in update.
 */
package com.jalrinor.owls_match.ui.stat;

import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.TextLabel;

public class StatBadge extends SceneActor{

	private TextLabel valueLabel;
	private SceneActor icon;

	public StatBadge(SceneActor parent, float width){
		parent.addChild(this);
		setRegion(UiRegions.button);
		scaleToWidth(width);
		buildIcon();
		buildValueLabel();
	}

	private void buildIcon() {
		icon = new SceneActor(UiRegions.coin);
		addChild(icon);
		icon.scaleToHeight(0.55f);
		icon.setCenterPosition(0.7f, 0.53f);
		
	}

	private void buildValueLabel() {
		addLabel(FontAssets.largeFont, GameStrings.yourGoldText[GameStrings.language], 0.5f, -0.2f);
		valueLabel = addLabel(FontAssets.mediumFont, "", 0.5f, 0.47f);
		
	}
	
	private void updateValue(){
		valueLabel.setText(""+ GameProgress.getInstance().getGold());
		valueLabel.setCenterY(0.5f);
		// Right-aligns the number against the icon: its left edge is placed at the icon's x minus
		// the label's width minus a gap of 10% of the icon's width, so longer numbers grow to the
		// left.
		valueLabel.setLocalX(icon.getLocalX()-valueLabel.getWidth()-icon.getWidth()*0.1f);
	}
	
	@Override
	public void update() {
		super.update();
		updateValue();
	}

}
