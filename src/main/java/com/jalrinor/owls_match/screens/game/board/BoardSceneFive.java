/*
 * Builds a scene whose four-step tutorial points at the type-5 children of cells [3][8] and [7][8]
 * and the effect children of [4][6] and [4][7]; tutorial gems are placed after setup.
 */
package com.jalrinor.owls_match.screens.game.board;

import com.jalrinor.owls_match.screens.game.GameBoardScene;
import com.jalrinor.owls_match.text.GameStrings;

// level 4: crates, hit by collecting a jewel next to them
public class BoardSceneFive extends GameBoardScene {

    public BoardSceneFive() {
        // The grid is read here, so the superclass constructor must already have filled it.
        startTutorial(3,
                tutorialStep(grid[3][8].childOfType(5), GameStrings.crateHowToText, 2),
                tutorialStep(grid[4][6].findEffectChild(), GameStrings.crateHowToText, 2),
                tutorialStep(grid[4][7].findEffectChild(), GameStrings.crateHowToText, 1),
                tutorialStep(grid[7][8].childOfType(5), GameStrings.sturdyCrateText, 2));
    }

    @Override
    protected void onSetupFinished() {
        placeTutorialGems();
    }
}
