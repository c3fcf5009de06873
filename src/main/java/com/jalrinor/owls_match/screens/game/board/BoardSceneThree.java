/*
 * Builds a scene whose two-step tutorial points at cell [4][6] and then [4][7] with the same swap
 * text, and places the tutorial gems once setup has finished.
 */
package com.jalrinor.owls_match.screens.game.board;

import com.jalrinor.owls_match.screens.game.GameBoardScene;
import com.jalrinor.owls_match.text.GameStrings;

// level 1: swapping two jewels into a row of three
public class BoardSceneThree extends GameBoardScene {

    public BoardSceneThree() {
        startTutorial(1,
                tutorialStep(grid[4][6].findEffectChild(), GameStrings.swapGoalText, 2),
                tutorialStep(grid[4][7].findEffectChild(), GameStrings.swapGoalText, 1));
    }

    @Override
    protected void onSetupFinished() {
        placeTutorialGems();
    }
}
