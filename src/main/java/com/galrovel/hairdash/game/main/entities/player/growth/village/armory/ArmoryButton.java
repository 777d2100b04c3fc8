/*
 * Builds a customize button as a stack of two interchangeable buttons, a blue one and a yellow
 * one, plus a notification dot in its top-right corner. Both buttons run the same click action
 * under the same lock, so which one is visible changes only the look. The constructor ends in the
 * unfocused look, with the yellow button and the dot hidden.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.armory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public class ArmoryButton extends Stack {

    private final CustomButton unFocusedButton;
    private final CustomButton focusedButton;
    private final TextureActor notificationDot;

    public ArmoryButton(Runnable onclick, Lock lock, HDSkin hdSkin) {
        // Each button gets its own label and group because a scene2d actor can have only one
        // parent. Adding one label to both groups would move it out of the first.
        ShadowLabel customizeTextButton = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("customizeButton"), Color.WHITE));
        Group container = new Group();
        container.addActor(customizeTextButton);
        Layouts.centerInParent(customizeTextButton, container);

        ShadowLabel customizeTextButtonFocus = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("customizeButton"), Color.WHITE));
        Group containerFocus = new Group();
        containerFocus.addActor(customizeTextButtonFocus);
        Layouts.centerInParent(customizeTextButtonFocus, containerFocus);

        unFocusedButton = UIS.blueCasual(container, lock, onclick);
        focusedButton = UIS.yellowCasual(containerFocus, lock, onclick);
        notificationDot = Layouts.actor(hdSkin, "Hd/UI/Icons/notification_icon");

        add(unFocusedButton);
        add(focusedButton);
        // Negative top and right padding push the dot past the stack's corner, so it overhangs the
        // button.
        add(Layouts.container(notificationDot).top().right().padTop(-40f).padRight(-20f));

        unFocus();
    }

    void unFocus() {
        focusedButton.setVisible(false);
        notificationDot.setVisible(false);
        unFocusedButton.setVisible(true);
    }
}
