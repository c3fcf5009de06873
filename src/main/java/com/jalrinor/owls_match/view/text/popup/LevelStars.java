/*
 * A level-tile button labeled total+1, showing the stars GameProgress reports for this level and
 * total, and dimming itself when not yet reachable.
 */
package com.jalrinor.owls_match.view.text.popup;

import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.TextLabel;

public class LevelStars extends LabelButton {
    private int total;
    private int level;

    public LevelStars(int level, int total, float size) {
        super();
        this.level = level;
        this.total = total;

        int stars = GameProgress.getInstance().getLevelStars(level, total);

        setup(size);

        addStars(stars);
        addNumber();

        markLocked();
    }

    private void markLocked() {
        if (total != 0) {
            // Locks unless the previous entry is done: total 3 needs getLastCompleted(level) of at
            // least 2, and total 0 is never locked.
            if (GameProgress.getInstance().getLastCompleted(level) < (total - 1)) {
                setDisabled(true);
                // setDisabled stops LabelButton's fade-up, so this 0.6 alpha persists.
                setAlpha(0.6f);
            }
        }
    }

    private void addNumber() {
        TextLabel levelLabel = new TextLabel(FontAssets.outlinedFont, (total + 1) + "");
        levelLabel.setColor(0xe1d7bfff);
        addChild(levelLabel);

        levelLabel.setCenterPosition(0.5f, 0.45f);
    }

    private void addStars(int count) {
        for (int i = 0; i < count; i++) {
            float scale = 0.25f;
            // Star i sits at x 0.2, 0.5, 0.8; the middle one is drawn larger (0.3) and higher
            // (0.85).
            if (i == 1) {
                scale = 0.3f;
            }

            float yPos = 0.8f;
            if (i == 1) {
                yPos = 0.85f;
            }

            addSprite(UiRegions.star, scale, (0.2f + 0.3f * i), yPos);
        }
    }

    private void setup(float size) {
        setRegion(UiRegions.levelTile);
        scaleToWidth(size);
    }

    public int getTotal() {
        return total;
    }

    public int getLevel() {
        return level;
    }
}
