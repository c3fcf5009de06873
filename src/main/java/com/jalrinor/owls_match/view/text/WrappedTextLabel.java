/*
 * A text label that wraps its string to a fixed width and centers each line, drawing straight
 * through the font rather than the parent's glyph cache.
 */
package com.jalrinor.owls_match.view.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

public class WrappedTextLabel extends TextLabel {
    private float wrapWidth = 0;

    public WrappedTextLabel(BitmapFont font, String text, float wrapWidth) {
        super(font);
        // super(font) already ran this setText while wrapWidth was 0, so the text is laid out
        // again once the width is known.
        this.wrapWidth = wrapWidth;
        setText(text);
    }

    @Override
    public void setText(String text) {
        super.setText(text);

        // Runs even when the parent's setText returned early, so width and height always reflect
        // the wrapped, centered layout.
        setWidth(wrapWidth);

        GlyphLayout layout = new GlyphLayout(getFont(), text, color, wrapWidth, Align.center, true);
        setHeight(layout.height);
    }

    @Override
    protected void drawWithShader(SpriteBatch batch) {
        getFont().setColor(color.r, color.g, color.b, color.a * getEffectiveAlpha());
        getFont().draw(batch, getText(), getAbsoluteX(), Gdx.graphics.getHeight() - getAbsoluteY(), wrapWidth, Align.center, true);
        // The font's color is state of the shared font object, so it is reset to white after
        // drawing.
        getFont().setColor(1, 1, 1, 1);
    }
}
