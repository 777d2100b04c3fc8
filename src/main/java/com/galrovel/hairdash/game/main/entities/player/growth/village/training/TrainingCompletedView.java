package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

/**
 * Shown on a training row in place of its controls once the training is at max level.
 */
class TrainingCompletedView extends Stack {

    TrainingCompletedView() {
        add(Layouts.container(UIS.shadow(UIS.boldText70(
                TranslationManager.getTranslationBundle().get("trainingCompletedLabel"),
                HyperCasualStyle.YELLOW_TEXT_COLOR))));
    }
}
