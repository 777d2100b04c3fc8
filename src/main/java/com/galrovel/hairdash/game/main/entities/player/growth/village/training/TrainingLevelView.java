/*
 * Horizontal row showing a training's level as the current value followed by "/" and the maximum;
 * the value reads "0" until onLevelChanged sets it, so level 3 of 10 reads "3/10".
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class TrainingLevelView extends HorizontalGroup {

    private final CustomLabel levelLabel;

    public TrainingLevelView(int maxLevel) {
        final CustomLabel lvlLabel = UIS.semiBoldText40("LV. ", Color.WHITE);
        this.levelLabel = UIS.semiBoldText40("0", Color.WHITE);
        final CustomLabel maxLabel = UIS.semiBoldText40("/" + maxLevel, Color.WHITE);
        addActor(levelLabel);
        addActor(maxLabel);
    }

    void onLevelChanged(int newLevel) {
        levelLabel.setText(newLevel);
    }
}
