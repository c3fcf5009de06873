/*
 * Builds a scene whose four-step tutorial opens and closes with steps at no cell (null), pointing
 * between them at cell [4][6]'s type-2 child plus its effect child, then at [4][7]'s effect child;
 * tutorial gems are placed after setup.
 */
package com.jalrinor.owls_match.screens.game.board;

import com.jalrinor.owls_match.screens.game.GameBoardScene;
import com.jalrinor.owls_match.text.GameStrings;

// level 2: ice, broken by collecting the jewel on it
public class BoardSceneFour extends GameBoardScene {

    public BoardSceneFour() {
        startTutorial(2,
                tutorialStep(null, GameStrings.obstaclesIntro, 0),
                tutorialStep(grid[4][6].childOfType(2), GameStrings.iceHowToText, 2).addChild(grid[4][6].findEffectChild()),
                tutorialStep(grid[4][7].findEffectChild(), GameStrings.iceHowToText, 1),
                tutorialStep(null, GameStrings.iceGoalText, 0));
    }

    @Override
    protected void onSetupFinished() {
        placeTutorialGems();
    }
}
