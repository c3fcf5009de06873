/*
 * Builds a scene whose two tutorial steps point at cells [4][6] then [4][7] with the owl text,
 * each also attaching cell [3][6]'s type-4 child; tutorial gems are placed after setup.
 */
package com.jalrinor.owls_match.screens.game.board;

import com.jalrinor.owls_match.screens.game.GameBoardScene;
import com.jalrinor.owls_match.text.GameStrings;

// level 7: the owl, brought down by clearing the jewels below it
public class BoardSceneSix extends GameBoardScene {

    public BoardSceneSix() {
        startTutorial(4,
                tutorialStep(grid[4][6].findEffectChild(), GameStrings.owlGoalText, 2).addChild(grid[3][6].childOfType(4)),
                tutorialStep(grid[4][7].findEffectChild(), GameStrings.owlGoalText, 1).addChild(grid[3][6].childOfType(4)));
    }

    @Override
    protected void onSetupFinished() {
        placeTutorialGems();
    }
}
