package com.jalrinor.owls_match.level;

import com.jalrinor.owls_match.core.item.ItemHelper;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.text.AudioManager;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.view.text.EffectManager;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.jalrinor.owls_match.view.text.popup.LevelBadge;
import com.jalrinor.owls_match.popup.MessageDialog;

public class LevelButton extends SceneActor {

    private LevelBadge playButton;
    private TextLabel levelLabel;
    private int levelIndex = 0;

    public LevelButton(SceneActor parent, float width, int index) {
        this.levelIndex = index;

        parent.addChild(this);
        setRegion(ItemHelper.getIcon(levelIndex));
        scaleToWidth(width);

        createPlayButton();
        createLevelLabel();
    }

    private void createPlayButton() {
        playButton = new LevelBadge(this, 0.9f, ItemHelper.getCost(levelIndex));
        playButton.setCenterPosition(0.5f, 1.34f);
    }

    private void createLevelLabel()  {
        SceneActor back = addBackSprite(UiRegions.resultStar, 0.75f, 0.5f, -0.1f);

        levelLabel = new TextLabel(FontAssets.mediumFont, "");
        back.addChild(levelLabel);
        updateLabel();
    }

    private void updateLabel() {
        levelLabel.setText(GameStrings.youHavePrefix[GameStrings.language] + GameProgress.getInstance().getItem(levelIndex));
        levelLabel.setCenterPosition(0.5f, 0.4f);
    }

    @Override
    public void update() {
        super.update();
        updateLabel();

        if (playButton.isTouched()) {
            int cost = ItemHelper.getCost(levelIndex);
            if (GameProgress.getInstance().getGold() >= cost) {
                GameProgress.getInstance().spendGold(cost);
                GameProgress.getInstance().addItem(levelIndex, 1);
                AudioManager.playSound(AudioManager.buySound);
            } else {
                EffectManager.getInstance().addActor(new MessageDialog(GameStrings.notEnoughCoinsText[GameStrings.language], 0.75f, FontAssets.outlinedFont));
            }
        }
    }
}
