/*
 * Shows one tally as an icon with its current count drawn to the right. Each frame, update
 * compares the tally's count with the last one shown. The text is only reset and re-centred when
 * that count changes. Both constructors set the icon region and square size before buildLabels
 * adds the text child.
 */
package com.jalrinor.owls_match.ui.board.item.view;

import com.jalrinor.owls_match.game.shop.Tally;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.sprite.FrameRegionsKt;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ScoreBarLabel extends SceneActor {

	private TextLabel valueLabel;
	private float labelWidth;
	/**
	 * Sentinel -1 makes the first update write the text for any non-negative count.
	 */
	private int lastValue=-1;
	private Tally source;

	public ScoreBarLabel(float size, Tally source, BitmapFont font) {
		this.source =source;
		// Icon looked up from the tally's id, unlike the other constructor, which takes it
		// directly.
		setRegion(FrameRegionsKt.regionFor(source.getId()));
		fitWithinSquare(size);
		buildLabels(font);
	}
	
	public ScoreBarLabel(float size, Tally source,TextureRegion icon, BitmapFont font) {
		this.source =source;
		setRegion(icon);
		fitWithinSquare(size);
		buildLabels(font);
	}

	private void buildLabels(BitmapFont font) {
		TextLabel widthLabel = new TextLabel(font, "99");// width reserved for a two-digit count
		labelWidth = widthLabel.getWidth();
		valueLabel = new TextLabel(font, "");
		valueLabel.setColor(0xE1D7BFFF);
		addChild(valueLabel);
	}

	private void updateValue() {
		int count = source.getCount();
		if (lastValue == count) {
			return;
		}
		lastValue = count;
		valueLabel.setText("" + count);
		// Centres the text in the reserved two-digit width just past the icon. With icon width
		// 100, labelWidth 40 and text width 20, x = 101+(40-20.2)/2 = 110.9.
		valueLabel.setLocalX(getWidth()*1.01f+(labelWidth-valueLabel.getWidth()*1.01f)/2f);
		valueLabel.setCenterY(0.5f);
	}

	@Override
	public void update() {
		super.update();
		updateValue();
	}

}
