package com.jalrinor.owls_match.popup;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class MessageDialog extends Popup {

	/**Creates a new dialog with message.
	 * 
	 * @param text
	 */
	public MessageDialog(String text) {
		super(0.9f);
		
		addTextBox(text, 0.45f);
		addTitle(0.27f, 0.8f);
	}
	
	/**Creates a new dialog with message and font type.
	 * 
	 * @param text
	 * @param scale
	 * @param font
	 */
	public MessageDialog(String text, float scale, BitmapFont font) {
		super(scale);
		
		addText(text, 0.45f, font);
		addTitle(0.27f, 0.8f);
	}
	
	/**Called when dialog is touched
	 */
	@Override protected void onFinished() {
		if(content.isTouched() == true) close();
	}
}
