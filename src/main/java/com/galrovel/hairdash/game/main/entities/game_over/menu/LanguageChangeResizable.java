/*
 * Shows a full-screen overlay with the translated "changingLanguageLabel" text in bold white with
 * a shadow. A white pixel texture tinted black at 90% alpha sits under it. Stack draws its
 * children in the order they are added, so the dark background goes first and the label container
 * is painted over it.
 */
package com.galrovel.hairdash.game.main.entities.game_over.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class LanguageChangeResizable extends NonOpaqueResizable {
    public LanguageChangeResizable() {
        TextureActor bg = Layouts.actor(UIS.hdSkin(), "Hd/UI/Editor/white_pixel").color(new Color(0f, 0f, 0f,0.9f));
        ShadowLabel label = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("changingLanguageLabel"), HyperCasualStyle.WHITE_TEXT_COLOR));
        Stack stack = new Stack();
        stack.add(bg);
        stack.add(Layouts.container(label));

        Table root = new Table();
        root.add(stack).grow();
        // Filling the parent and growing the single cell stretches the stack, and so the dark
        // background, across this resizable's whole area.
        root.setFillParent(true);
        addActor(root);
    }
}
