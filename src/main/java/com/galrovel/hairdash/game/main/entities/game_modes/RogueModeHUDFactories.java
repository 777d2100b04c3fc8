/*
 * Static builders for rogue-mode HUD pieces drawn from the skin's white background region: a
 * tinted button with a centred label, and a black backdrop at 90% opacity.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;

public class RogueModeHUDFactories {

    /**
     * The lightGreen argument is the background tint whatever colour it holds, and fontColor tints
     * the label.
     */
    public static Group createButton(String text, Runnable code, Color lightGreen, Skin skin, Lock lockManager, boolean endLock, Color fontColor, int width, int height, int iconSize) {
        BaseGroup group = new BaseGroup(Touchable.enabled);
        TextureActor image = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
        image.setColor(lightGreen);

        BitmapFontWrap font = FontManager.getInstance().get("COMSPOT_ULTRA_140");
        ScalableLabel label = new ScalableLabel(text, font, 2);
        label.setColor(fontColor);

        group.addListener(new LockListener(lockManager, true){

            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lockManager) {
                // Runs the button's code, then releases the lock unless endLock is set, in which
                // case the lock stays held after the code runs.
                code.run();
                if(!endLock)
                    lockManager.unlock();
            }
        });

        // The group is sized first because the next two calls read its size: the image is
        // stretched to it and the label is centred in it.
        group.setSize(width, height);
        Layouts.copySize(image, group);
        Layouts.centerInParent(label, group);

        group.addActor(image);
        group.addActor(label);

        return group;
    }


    public static Actor createBackground(Skin skin) {
        TextureActor back = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
        back.setColor(0, 0, 0, 0.9f);

        return back;
    }
}
