package com.jalrinor.owls_match.popup;

import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.view.text.WrappedTextLabel;

public class InfoDialog extends Popup {
	
	/**Creates an info panel.
	 * @param text
	 * @param scale
	 * @param centerX
	 * @param centerY
	 */
	public InfoDialog(String text, float scale, float centerX, float centerY) {
		super(scale);
		
		// Background
		setRegion(UiRegions.panel);
		scaleToWidth(scale);
		setCenterPosition(centerX, centerY);
		
		// Add text
		SceneActor item = new WrappedTextLabel(FontAssets.mediumFont, text, getWidth() * 0.75f);
		addChild(item);
		item.setCenterPosition(0.5f, 0.45f);
	}
	
	/** Popup is removed when tapped. 
	  */
	@Override protected void onFinished() {
		// content is checked for null before its touch state is read. A tap anywhere on it closes
		// the popup.
		if(content != null && content.isTouched() == true) close();
	}
		
	/**Adds the title.
	 */
	public void layoutTitle() {
		// The constructor adds no title, so callers that want one call this.
		addTitle(0.3f, 0.8f);
	}
}
