/*
 * Builds the game's bitmap fonts at runtime from one TrueType asset, scales each pixel size to the
 * screen width, and keeps the fonts in public static fields for drawing code. load creates three
 * plain sizes and one outlined font, and loadOutlined creates the title font separately. Every
 * font goes through generateFont, which bakes a fixed glyph set and returns a default font on
 * failure. dispose frees whichever fonts exist.
 */
package com.jalrinor.owls_match.text;

import com.jalrinor.owls_match.core.Globals;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class FontAssets {
    public static BitmapFont hugeFont, outlinedFont, mediumFont, largeFont, titleFont;

    /**
     * The null checks let dispose run before load, or twice, without error, and nulling each field
     * keeps freed fonts from being used.
     */
    public static void dispose() {
        if (hugeFont != null) {
            hugeFont.dispose();
            hugeFont = null;
        }
        if (outlinedFont != null) {
            outlinedFont.dispose();
            outlinedFont = null;
        }
        if (largeFont != null) {
            largeFont.dispose();
            largeFont = null;
        }
        if (mediumFont != null) {
            mediumFont.dispose();
            mediumFont = null;
        }
        if (titleFont != null) {
            titleFont.dispose();
            titleFont = null;
        }
    }

    private static BitmapFont createFont(String symbolName, int size) {
        return generateFont(symbolName, size, 0, 0);
    }

    private static BitmapFont generateFont(String symbolName, int size, int border, int gap) {
        try {
            FileHandle fontFile = Gdx.files.internal("fonts/" + symbolName + ".ttf");
            FreeTypeFontGenerator generator = new FreeTypeFontGenerator(fontFile);
            FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
            parameter.characters = "\0ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!?.,::()/+-";
            // language 1 also needs the Cyrillic glyphs
            if (GameStrings.language == 1) parameter.characters += "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщьыъэюя";
            parameter.size = size;
            parameter.borderWidth = border;
            parameter.shadowOffsetX = gap;
            parameter.shadowOffsetY = gap;
            // The negative line spacing of a quarter of the size pulls lines closer together; for
            // size 40, spaceY is -10.
            parameter.spaceY = (int) (-size * 0.25f);
            parameter.genMipMaps = false;
            // With no mipmaps and Nearest filtering on both sides, glyphs keep hard pixel edges
            // when scaled.
            parameter.minFilter = Texture.TextureFilter.Nearest;
            parameter.magFilter = Texture.TextureFilter.Nearest;
            BitmapFont font = generator.generateFont(parameter);
            generator.dispose();
            return font;
        } catch (Exception e) {
            // Any failure, such as a missing font file, yields libGDX's built-in default font
            // instead of an exception.
            return new BitmapFont();
        }
    }

    public static void load() {
        // Sizes are designed for a 720-pixel-wide screen; at 1080 pixels wide dw is 1.5, so
        // largeFont gets 30 px and the outline is 6 px wide.
        float dw = Globals.screenWidth / 720f;
        largeFont = createFont("GameFont", (int) (20 * dw));
        mediumFont = createFont("GameFont", (int) (32 * dw));
        hugeFont = createFont("GameFont", (int)(40 * dw));

        outlinedFont = generateFont("GameFont", (int)(40 * dw), (int)(4 * dw), 0);
    }

    public static void loadOutlined() {
        float dw = Globals.screenWidth / 720f;
        titleFont = generateFont("GameFont", (int)(64 * dw), (int)(4 * dw), 0);
    }
}
