package com.jalrinor.owls_match.screens.game;

import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.game.board.GridGame;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.LevelLoader;
import com.jalrinor.owls_match.popup.LevelClearPopup;
import com.jalrinor.owls_match.popup.ShopPopup;
import com.jalrinor.owls_match.popup.StarRewardPopup;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.sequence.SequenceStep;
import com.jalrinor.owls_match.sequence.StepSequence;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.view.text.EffectManager;

public class GameBoardScene extends GridGame {

    private StepSequence tutorial;
    private int tutorialIndex;
    private boolean tutorialShown;

    @Override
    protected void setupLevel() {
        startLevel(LevelLoader.getLevelName(GameState.getInstance().mode, GameState.getInstance().level));
    }

    @Override
    protected void setupHud() {
        EffectManager.getInstance().addEffect(new StarRewardPopup(GameState.getInstance().level, objectiveTracker, targetScore, levelData));
        handleBoosterKeys();
    }

    @Override
    protected void onLevelWon() {
        // Stars and gold are saved and flushed before the popup, so a restart keeps them even if
        // the popup is never closed.
        int stars = computeStars();
        GameProgress.getInstance().setLevelStars(GameState.getInstance().mode, GameState.getInstance().level, stars);
        int reward = GameState.getInstance().level + 1; // the gold given is the number the popup shows
        GameProgress.getInstance().addGold(reward);
        GameProgress.getInstance().flushStore();
        EffectManager.getInstance().addEffect(new LevelClearPopup(stars, reward));
    }

    @Override
    protected void onLevelLost() {
        // Offers the stored boosters and slot 1 of the level data, which the tests read as the
        // moves left.
        EffectManager.getInstance().addEffect(new ShopPopup(boostersAvailable, levelData.findSlot(1)));
    }

    @Override
    public void update() {
        // the tutorial starts once the intro popup is closed; it is marked seen after its last step
        if ((tutorial != null) && EffectManager.getInstance().isEmpty()) {
            // Runs once: the timer stays paused while the tutorial overlay shows.
            if (!tutorialShown) {
                tutorialShown = true;
                setTimerEnabled(false);
                EffectManager.getInstance().setOverlay(tutorial);
            } else if (tutorial.isFinished()) {
                setTimerEnabled(true);
                GameProgress.getInstance().unlockTutorial(tutorialIndex);
                // Clearing it stops both branches from running again for this level.
                tutorial = null;
            }
        }
        super.update();
    }

    // tutorial boards: gems in a pattern without a match; swapping (4,6) with (4,7) lines up three in row 7
    protected void placeTutorialGems() {
        for (int y = 0; y < GameState.getInstance().rows; y++) {
            for (int x = 0; x < GameState.getInstance().columns; x++) {
                // Missing cells and cells holding a colliding child keep what they have.
                if ((grid[x][y] != null) && (!grid[x][y].hasCollidingChild())) {
                    // Cell (3,7) is forced to type 1; elsewhere the type rises by 1 along a row
                    // and 2 down a column, wrapping at slotCount.
                    spawnPieceOfType(x, y, (x == 3) && (y == 7) ? 1 : (x + 2 * y) % GameState.slotCount);
                }
            }
        }
    }

    /**
     * Steps run in argument order; index is what unlockTutorial records after the last step ends.
     */
    protected void startTutorial(int index, SequenceStep... steps) {
        tutorial = new StepSequence();
        for (SequenceStep step : steps) {
            tutorial.addStep(step);
        }
        tutorialIndex = index;
    }

    // a step waits for a tap on its target, which the board then gets too (or on OK when it has none);
    // arrow 1 below the target, 2 above
    protected SequenceStep tutorialStep(SceneActor target, String[] text, int arrow) {
        SequenceStep step = new SequenceStep(target);
        // Text follows the current language; the last position value is 0.5 with no target and 0.3
        // with one.
        step.setLabel(text[GameStrings.language], 0.8f, 0.5f, target == null ? 0.5f : 0.3f);
        step.setArrow(arrow);
        return step;
    }
}
