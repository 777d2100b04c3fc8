/*
 * Shows a training's already translated name as bold white text with a shadow, wrapped in a
 * container.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class TrainingTitleView extends Stack {

    TrainingTitleView(String title) {
        add(Layouts.container(UIS.shadow(UIS.boldText70(title, Color.WHITE))));
    }
}
