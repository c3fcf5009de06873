package com.jalrinor.owls_match.screens.game.board;

import com.jalrinor.owls_match.screens.game.GameBoardScene;
import com.jalrinor.owls_match.text.GameStrings;

// level 9: the hammer booster (token 0); shown until it was seen once
public class BoardSceneEight extends GameBoardScene {

    public BoardSceneEight() {
        startTutorial(6,
                tutorialStep(null, GameStrings.trickyLevelsText, 0),
                tutorialStep(controller.getToken(0), GameStrings.hammerHintText, 2),
                tutorialStep(null, GameStrings.hammerShopText, 0));
    }
}
