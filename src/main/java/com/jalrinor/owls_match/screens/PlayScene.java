/*
 * Builds the level-select screen for the current game mode: a bottom board with options, chest and
 * gold widgets, a top bar with page arrows and a score label, a middle panel, and a grid of up to
 * 16 level tiles. The constructor lays out the board and bar first, because the panel's size and
 * position depend on their heights, and then builds the starting page. Each update, while the
 * effect manager is empty, reads touches on the arrows, the options button and the tiles. These
 * turn the page, open a dialog or start a level, and a sign-in prompt may be shown once.
 */
package com.jalrinor.owls_match.screens;

import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.Textures;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.core.services.BillingManager;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.game.level.GameState;
import com.jalrinor.owls_match.game.level.pack.LevelLoader;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.scene.actors.SpriteActor;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.popup.ConfirmDialog;
import com.jalrinor.owls_match.popup.HelpDialog;
import com.jalrinor.owls_match.popup.MessageDialog;
import com.jalrinor.owls_match.popup.OptionsDialog;
import com.jalrinor.owls_match.ui.reward.RewardTimerButton;
import com.jalrinor.owls_match.ui.stat.StatBadge;
import com.jalrinor.owls_match.view.text.popup.LabelButton;
import com.jalrinor.owls_match.view.text.popup.LevelStars;
import com.jalrinor.owls_match.view.text.popup.PlusScoreLabel;

import java.util.ArrayList;

public class PlayScene extends GameScene {
    private SpriteActor background;
    private SceneActor panelNode;
    private SceneActor barNode;
    private SceneActor boardNode;
    private ArrayList<LevelStars> tiles = new ArrayList<LevelStars>();
    private LabelButton optionsButton;
    private LabelButton leftArrow;
    private LabelButton rightArrow;
    private int currentPage = 0;
    private int pageCount = 0;
    private int pendingPage = 0;
    private boolean firstFrame = true;

    /**
     * Static, so the hourly limit on the sign-in prompt carries across PlayScene instances; it
     * starts at 0, so the first check in a process passes the time test.
     */
    private static long lastSignInPrompt;

    public PlayScene() {
        AudioManager.playMusic(AudioManager.themeMusic);
        initBackground();
        initLayout();
        initPages();

        // Пока нет ни одной звезды - показать справку
        if (GameProgress.getInstance().getCompletedCount() == 0) {
            EffectManager.getInstance().addEffect(new HelpDialog());
        }
    }

    /**
     * Index 0 is always open; any other index opens only if it is at most one past the last
     * completed level in that mode, e.g. last completed 4 opens 5 but locks 6.
     */
    private boolean canOpen(int mode, int index) {
        if (index == 0) {
            return true;
        } else {
            int lastOpened = GameProgress.getInstance().getLastCompleted(mode);

            if (index > lastOpened + 1) {
                return false;
            }
        }
        return true;
    }

    private void initBackground() {
        background = new SpriteActor(Textures.backgroundTexture);
        this.addChild(background);
    }

    private void initBar() {
        barNode = this.addSprite(UiRegions.menuBackdrop, 1f, 0.5f, 0);
        // Anchors the bar to the top edge, while initBoard puts the board at y 0, leaving the
        // space between for the panel.
        barNode.setLocalY(Globals.screenHeight - barNode.getHeight());
        initArrows();
    }

    private void initOptionsButton() {
        optionsButton = new LabelButton(UiRegions.levelsIcon);
        boardNode.addChild(optionsButton);
        optionsButton.scaleToWidth(0.11f);
        optionsButton.setCenterPosition(0.5f, 0.5f);
    }

    private void initArrows() {
        leftArrow = new LabelButton(UiRegions.arrowLeft);
        barNode.addChild(leftArrow);
        leftArrow.scaleToWidth(0.18f);
        leftArrow.setCenterPosition(0.22f, 0.5f);

        rightArrow = new LabelButton(UiRegions.arrowRight);
        barNode.addChild(rightArrow);
        rightArrow.scaleToWidth(0.18f);
        rightArrow.setCenterPosition(0.78f, 0.5f);


        SceneActor scores = new PlusScoreLabel(barNode, 0.3f);
        scores.setCenterPosition(0.5f, 0.5f);
    }

    private void initPages() {
        // Rounds up to whole pages of 16: 40 levels gives (40+15)/16 = 3 pages, and one page is
        // kept even when the mode has no levels.
        pageCount = (LevelLoader.getLevelCount(GameState.getInstance().mode) + 15) / 16;

        if (pageCount == 0) {
            pageCount = 1;
        }

        // Page holding the next level after the last completed one, e.g. last completed 20 gives
        // 21/16 = page 1.
        pendingPage = (GameProgress.getInstance().getLastCompleted(GameState.getInstance().mode) + 1) / 16;
        currentPage = pendingPage;

        // A remembered last-played level, stored in checkTiles, overrides the progress-based page.
        if (GameProgress.getInstance().hasLastLevel()) {
            currentPage = (GameProgress.getInstance().getLastLevelId() + 1) / 16;
        }
        showPage(currentPage);
    }

    // Расположение компонентов
    private void initLayout() {
        initBoard();
        initBar();
        panelNode = new SceneActor(UiRegions.boardPanel);
        this.addChild(panelNode);
        // Board and bar must already exist, since their heights set the panel's height and its
        // offset above the board.
        panelNode.setSize(Globals.screenWidth, Globals.screenHeight - (boardNode.getHeight() + barNode.getHeight()));
        panelNode.setLocalPosition(0, boardNode.getHeight());
    }

    private void initGoldBadge() {
        SceneActor goldBadge = new StatBadge(boardNode, 0.3f);
        goldBadge.setCenterPosition(0.75f, 0.5f);
    }

    private void initChestButton() {
        SceneActor chestButton = new RewardTimerButton(this, 0.3f);
        boardNode.addChild(chestButton);
        chestButton.setCenterPosition(0.25f, 0.5f);
    }

    private void initBoard() {
        boardNode = this.addSprite(UiRegions.barBoard, 1f, 0.5f, 0);
        boardNode.setLocalY(0);
        initOptionsButton();
        initGoldBadge();
        initChestButton();
    }

    // Страница - 16 уровней, сетка из 4 столбцов
    private void showPage(int targetId) {
        // Clamps the page id to the range 0 to pageCount-1, so callers may pass any value.
        if (targetId < 0) {
            targetId = 0;
        }

        if (targetId >= pageCount) {
            targetId = pageCount - 1;
        }
        currentPage = targetId;

        // Old tiles are removed from the scene before the list is cleared, otherwise they would
        // stay attached as children.
        for (LevelStars i : tiles) {
            this.removeChild(i);
        }
        tiles.clear();

        int startId = targetId * 16;
        int endId = (targetId + 1) * 16;

        for (int k = startId; k < endId; k = (k + 1)) {
            // Ends early on a last, partial page once k reaches the mode's level count.
            if (k >= LevelLoader.getLevelCount(GameState.getInstance().mode)) {
                return;
            }
            // Four columns per row: k=21 gives slot 5, row 1, column 1, centered at x 0.15+0.2333
            // ≈ 0.383 and y 0.25+0.15 = 0.40.
            int row = (k % 16) / 4;
            int column = (k % 16) % 4;

            LevelStars level = new LevelStars(GameState.getInstance().mode, k, 0.18f);
            level.setCenterPosition(0.15f + column * 0.23333333f, 0.25f + row * 0.15f);
            tiles.add(level);
            this.addChild(level);
        }
    }

    private void checkTiles() {
        for (LevelStars level : tiles) {
            if (level.isTouched()) {
                boolean canOpen = canOpen(level.getLevel(), level.getTotal());
                if (canOpen) {
                    // Stores the chosen level before starting it, so the next initPages opens the
                    // page that holds it.
                    GameProgress.getInstance().setLastLevel(level.getTotal());
                    GameState.getInstance().startLevel(level.getLevel(), level.getTotal());
                } else {
                    MessageDialog dialog = new MessageDialog(GameStrings.previousLevelsLockedText[GameStrings.language]);
                    EffectManager.getInstance().addEffect(dialog);
                }
            }
        }
    }

    @Override
    public void update() {
        // While any effect such as a dialog is active, only the background updates, so buttons and
        // tiles ignore touches beneath it.
        if (!EffectManager.getInstance().isEmpty()) {
            background.update();
        } else {
            super.update();

            // Проверка выполняется один раз за жизнь сцены, диалог - не чаще раза в час.
            if (firstFrame) {
                // The check is deferred while sign-in is still in progress, so the connection
                // state is judged only after it settles.
                if (!BillingManager.getInstance().isSigningIn()) {
                    firstFrame = false;
                    if (!BillingManager.getInstance().isConnected()) {
                        long diff = System.currentTimeMillis() - lastSignInPrompt;
                        if (diff > 1000 * 60 * 60) {
                            EffectManager.getInstance().addEffect(new ConfirmDialog());
                            lastSignInPrompt = System.currentTimeMillis();
                        }
                    }
                }
            }

            if (optionsButton.isTouched()) {
                EffectManager.getInstance().addEffect(new OptionsDialog());
            }

            if (leftArrow.isTouched()) {
                // Arrows do nothing at the first or last page, and showPage would clamp the value
                // in any case.
                if (currentPage > 0) {
                    int moveTo = currentPage - 1;
                    showPage(moveTo);
                }
            }

            if (rightArrow.isTouched()) {
                if (currentPage < pageCount - 1) {
                    int moveTo = currentPage + 1;
                    showPage(moveTo);
                }
            }
            checkTiles();
        }
    }
}
