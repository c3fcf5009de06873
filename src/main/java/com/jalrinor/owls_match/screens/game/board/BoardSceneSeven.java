/*
 * Builds a scene whose three-step tutorial points first at cell [3][7]'s type-3 child, then at the
 * effect children of [4][6] and [4][7] with the chain destroy text; tutorial gems are placed after
 * setup.
 */
package com.jalrinor.owls_match.screens.game.board;

import com.jalrinor.owls_match.screens.game.GameBoardScene;
import com.jalrinor.owls_match.text.GameStrings;

// level 5: chains, which hold a jewel in place until it is collected
public class BoardSceneSeven extends GameBoardScene {

    public BoardSceneSeven() {
        startTutorial(5,
                tutorialStep(grid[3][7].childOfType(3), GameStrings.chainHowToText, 2),
                tutorialStep(grid[4][6].findEffectChild(), GameStrings.chainDestroyText, 2),
                tutorialStep(grid[4][7].findEffectChild(), GameStrings.chainDestroyText, 1));
    }

    @Override
    protected void onSetupFinished() {
        placeTutorialGems();
    }
}
