/*
 * Slices the grid-objects atlas into TextureRegions held in public static fields, so drawing code
 * can reference them directly. loadRegions reads Textures.gridObjectsTexture, so
 * Textures.loadStartTextures must have run first, and every field stays null until loadRegions is
 * called. Most regions are 200 by 200 cells on a 200-pixel grid. The five icon regions are instead
 * 166 by 166 and inset 2 pixels within their cells. Calling loadRegions again replaces every field
 * with new region objects over the current atlas.
 */
package com.jalrinor.owls_match.textures;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GridRegions {
    /**
     * Five frames filling the top row of the atlas at y 0.
     */
    public static TextureRegion[] gridFrames;
    public static TextureRegion gridTileLeft;
    public static TextureRegion gridTileRight;
    public static TextureRegion gridOwlBlue;
    public static TextureRegion gridOwlGreen;
    public static TextureRegion gridTileRed;
    public static TextureRegion gridTileGreen;
    public static TextureRegion gridTileBlue;
    public static TextureRegion gridTileSelected;
    public static TextureRegion gridTileHint;
    public static TextureRegion gridBonusGold;
    public static TextureRegion gridBonusSilver;
    public static TextureRegion gridBonusBronze;
    public static TextureRegion gridIconCheck;
    public static TextureRegion gridIconCross;
    public static TextureRegion gridIconStar;
    public static TextureRegion gridIconHeart;
    public static TextureRegion gridIconMoon;
    public static TextureRegion gridPanelLarge;
    public static TextureRegion gridPanelSmall;

    public static void loadRegions() {
        Texture atlas = Textures.gridObjectsTexture;
        gridFrames = new TextureRegion[5];

        // Frame i starts at x = i * 200, so frame 0 covers x 0 to 200 and frame 4 covers x 800 to
        // 1000.
        for (int index = 0; index < 5; index = (index + 1)) {
            gridFrames[index] = new TextureRegion(atlas, index * 200, 0, 200, 200);
        }
        gridPanelLarge = new TextureRegion(atlas, 800, 200, 200, 200);
        gridPanelSmall = new TextureRegion(atlas, 0, 200, 200, 200);

        // Icons sit 2 pixels inside their cells, for example the check covers x 402 to 568 inside
        // the cell spanning x 400 to 600 in row y 200.
        gridIconCheck = new TextureRegion(atlas, 402, 202, 166, 166);
        gridIconCross = new TextureRegion(atlas, 602, 202, 166, 166);

        gridIconStar = new TextureRegion(atlas, 402, 402, 166, 166);
        gridIconHeart = new TextureRegion(atlas, 602, 402, 166, 166);
        gridIconMoon = new TextureRegion(atlas, 802, 402, 166, 166);

        gridOwlBlue = new TextureRegion(atlas, 0, 400, 200, 200);
        gridOwlGreen = new TextureRegion(atlas, 200, 400, 200, 200);

        // Row y 800 holds the two tile sides in its first two cells and the three bonus regions in
        // the last three.
        gridTileLeft = new TextureRegion(atlas, 0, 800, 200, 200);
        gridTileRight = new TextureRegion(atlas, 200, 800, 200, 200);

        gridTileRed = new TextureRegion(atlas, 400, 600, 200, 200);
        gridTileGreen = new TextureRegion(atlas, 600, 600, 200, 200);
        gridTileBlue = new TextureRegion(atlas, 800, 600, 200, 200);

        gridTileHint = new TextureRegion(atlas, 0, 600, 200, 200);
        gridTileSelected = new TextureRegion(atlas, 200, 600, 200, 200);

        // The bonus regions run right to left by rank: gold at x 800, silver at 600, bronze at
        // 400.
        gridBonusGold = new TextureRegion(atlas, 800, 800, 200, 200);
        gridBonusSilver = new TextureRegion(atlas, 600, 800, 200, 200);
        gridBonusBronze = new TextureRegion(atlas, 400, 800, 200, 200);
    }
}
