/*
 * Shows a short "equipped" notice: a white label kept invisible inside a stack until
 * spawnEquippedFeedback places it at the origin, makes it opaque, and slides it up 50 units over
 * half a second while it fades out during the last 0.1 seconds.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class EquippedFeedbackSpawner extends Stack {
    private final CustomLabel equippedLabel = UIS.boldText40(TranslationManager.getTranslationBundle().get("equippedLabel"), Color.WHITE);

    EquippedFeedbackSpawner() {
        add(Layouts.container(equippedLabel));
        // The label starts fully transparent, so nothing shows until the first spawn.
        equippedLabel.alpha(0);
    }

    void spawnEquippedFeedback() {
        // Clearing first lets a repeated call restart the animation instead of stacking a second
        // move on a half-finished one.
        equippedLabel.clearActions();
        equippedLabel.addAction(
            Actions.sequence(
                Actions.moveTo(0, 0),
                Actions.alpha(1),
                Actions.parallel(
                Actions.moveBy(0,50, .5f),
                Actions.sequence(
                Actions.delay(.4f),
                Actions.fadeOut(.1f)))
            )
        );
    }
}
