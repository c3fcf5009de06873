/*
 * A scene actor that draws one string with a bitmap font and tint, sizing itself from a glyph
 * layout whenever text or font changes. Drawing goes through a glyph cache rebuilt lazily on the
 * next draw, so setters only update size while the cache tracks position, font and text on its
 * own.
 */
package com.jalrinor.owls_match.view.text;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.scene.SceneActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TextLabel extends SceneActor {
    private String text = "";
    private BitmapFont font;
    /**
     * Packed RGBA8888 tint, combined with the actor's effective alpha at draw time.
     */
    protected Color color = new Color(0xe1d7bfff);
    /**
     * lastFont starts null so the first setText always computes a layout.
     */
    private BitmapFont lastFont = null;
    private String lastText = null;
    private BitmapFontCache cache = null;
    private float cachedX, cachedY;
    private String cachedText;
    private BitmapFont cachedFont;

    public TextLabel(BitmapFont font) {
        setFont(font);
        setText("");
    }

    public TextLabel(BitmapFont font, String text) {
        setFont(font);
        setText(text);
    }

    public TextLabel(String text, BitmapFont font) {
        setFont(font);
        setText(text);
    }

    // Rebuilds the glyph cache only when position, font or text changed.
    private void updateCache() {
        // Text is compared by reference; setText keeps the old String object when an equal one is
        // passed, so only a real change rebuilds.
        if (cache == null || cachedX != getAbsoluteX() || cachedY != getAbsoluteY() || cachedFont != font || cachedText != text) {
            if (cache == null || cachedFont != font) {
                cache = new BitmapFontCache(font);
            }
            // Converts the actor's top-down y into the font's bottom-up coordinates by subtracting
            // it from screen height.
            cache.setText(text, getAbsoluteX(), Globals.screenHeight - getAbsoluteY());
            cachedX = getAbsoluteX();
            cachedY = getAbsoluteY();
            cachedFont = font;
            cachedText = text;
        }
    }

    public BitmapFont getFont() {
        return this.font;
    }

    public String getText() {
        return this.text;
    }

    public void setColor(int rgba) {
        color = new Color(rgba);
    }

    public void setFont(BitmapFont font) {
        this.font = font;
        // Re-runs layout so width and height match the new font; the constructors call this before
        // setText because layout needs a font.
        setText(text);
    }

    public void setText(String text) {
        if (text.equals(lastText) && lastFont != null && font == lastFont) {
            return;
        }
        this.text = text;
        this.lastText = text;
        this.lastFont = font;
        GlyphLayout layout = new GlyphLayout(font, text);
        setWidth(layout.width);
        setHeight(layout.height);
    }

    @Override
    protected void drawWithShader(SpriteBatch batch) {
        updateCache();

        if (cache == null) {
            return;
        }

        // Multiplies the tint alpha by the actor's effective alpha so alpha fades apply to the
        // text too.
        cache.setColors(color.r, color.g, color.b, color.a * getEffectiveAlpha());

        cache.draw(batch);

        cache.setColors(1, 1, 1, 1);
    }
}
