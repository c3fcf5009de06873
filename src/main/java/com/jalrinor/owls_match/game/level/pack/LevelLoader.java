/*
 * Gives per-pack level data. Pack 0 reports 3424 levels and takes its names from LevelTitles. Any
 * other pack has a count of 0, and asking for its name throws an Error. The background is always
 * Textures.backgroundTexture, whatever mode is active.
 */
package com.jalrinor.owls_match.game.level.pack;

import com.jalrinor.owls_match.textures.Textures;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.title.LevelTitles;
import com.badlogic.gdx.graphics.Texture;

public class LevelLoader {

    public static void prepare() {

    }

    public static Texture getBackground() {
        int mode = GameState.getInstance().mode;
        Texture t = Textures.backgroundTexture;
        return t;
    }

    public static int getLevelCount(int pack) {
        switch (pack) {
            case 0:
                return 3424;
        }
        return 0;
    }

    public static String getLevelName(int pack, int level) {
        switch (pack) {
            case 0:
                return LevelTitles.getTitle(level);
        }
        // Only pack 0 is handled, so every other pack value ends here.
        throw new Error("GetLevel error Pack");
    }

}
