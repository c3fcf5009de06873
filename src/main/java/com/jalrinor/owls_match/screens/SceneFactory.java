/*
 * Maps an integer scene code to a newly built GameScene. Code 1 gives the game board scene, code 2
 * the play scene, and codes 3 through 8 the numbered board scenes. Each call constructs a fresh
 * instance, so callers own the result.
 */
package com.jalrinor.owls_match.screens;

import com.jalrinor.owls_match.screens.game.GameBoardScene;
import com.jalrinor.owls_match.screens.game.board.BoardSceneEight;
import com.jalrinor.owls_match.screens.game.board.BoardSceneFive;
import com.jalrinor.owls_match.screens.game.board.BoardSceneFour;
import com.jalrinor.owls_match.screens.game.board.BoardSceneSeven;
import com.jalrinor.owls_match.screens.game.board.BoardSceneSix;
import com.jalrinor.owls_match.screens.game.board.BoardSceneThree;

public class SceneFactory {

    /**
     * Returns a new scene for each call, for example create(5) yields a BoardSceneFive.
     */
    public static GameScene create(int sceneType) {
        GameScene scene = null;
        switch (sceneType) {
            case 1:
                scene = new GameBoardScene();
                break;
            case 2:
                scene = new PlayScene();
                break;
            case 3:
                scene = new BoardSceneThree();
                break;
            case 4:
                scene = new BoardSceneFour();
                break;
            case 5:
                scene = new BoardSceneFive();
                break;
            case 6:
                scene = new BoardSceneSix();
                break;
            case 7:
                scene = new BoardSceneSeven();
                break;
            case 8:
                scene = new BoardSceneEight();
                break;
            // Any code outside 1 to 8, including 0 or negatives, throws an Error, so a null from
            // the initial assignment is never returned.
            default:
                throw new Error("Неправильный тип сцены");
        }
        return scene;
    }
}
