/*
 * Builds the "Horde mode unlocked" popup: a fancy header, a mission icon over a spinning god ray,
 * a gold title between two chest icons, a short prompt and a GO! button. The GO! button and the
 * hidden close button share one Lock and the same handler, which removes the popup and then runs
 * runnableOnClose. create returns the popup without adding it to any stage.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class HordeModeUnlockedPopupBuilder {

    /**
     * Throwing here makes even reflective construction fail, so the class is used only through the
     * static create.
     */
    private HordeModeUnlockedPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * runnableOnClose runs after the popup is removed, whichever of the two buttons triggers it.
     */
    public static PopupResizable create(Runnable runnableOnClose) {
        Lock lock = new Lock();
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        PopupResizable popup = new PopupResizable();

        Actor iconBomb = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/menu_mission"), 2f);
        Actor iconChest = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/btnIconUnlock").color(Color.GOLD), 1.5f);
        // A second actor is built because a scene2d actor can have only one parent, and the title
        // shows the chest icon on both sides.
        Actor iconChest2 = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/btnIconUnlock").color(Color.GOLD), 1.5f);

        HorizontalGroup title = Layouts.horizontalGroup(5,
                iconChest, UIS.boldText70("HORDE MODE UNLOCKED", Color.GOLD), iconChest2);

        CustomLabel desc = UIS.semiBoldText60("Let's check it out!", UIS.GREYED_OUT_LABEL_COLOR);

        CustomButton btnOk = UIS.green(Layouts.container(Layouts.horizontalGroup(10,
                Layouts.actor(skin, "Hd/UI/Icons/bottom_icon_home").color(UIS.GREEN_BUTTON_LABEL_COLOR),
                UIS.boldText70("GO!", UIS.GREEN_BUTTON_LABEL_COLOR)))
                .padTop(30).padBottom(30).padLeft(100).padRight(100), lock, () -> {
            popup.remove();
            runnableOnClose.run();
        });


        // Rotating god ray over a glow, behind the icon
        Actor highlight = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/godray").color(ColorConstants.FONT_YELLOW_1), .7f);
        Actor breathHighlight = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/white_glow").color(ColorConstants.FONT_YELLOW_1), .7f);
        Group highlightGroup = new Group();
        highlightGroup.addActor(breathHighlight);
        highlightGroup.addActor(highlight);

        // Both layers are centered in the same group so the glow sits directly behind the ray.
        Layouts.centerInParent(breathHighlight, highlightGroup);
        Layouts.centerInParent(highlight, highlightGroup);
        // With the origin at the center the ray spins in place, half a turn every 10 seconds,
        // forever.
        highlight.setOrigin(Align.center);
        highlight.addAction(Actions.forever(Actions.rotateBy(180, 10)));

        Stack iconLayer = new Stack();
        iconLayer.add(Layouts.container(highlightGroup));
        iconLayer.add(iconBomb);

        Table content = new Table().pad(170, 50, 50, 50).top();
        content.add(iconLayer).row();
        content.add(title).pad(20).row();

        // Defaults apply only to cells added afterwards, so the 50-unit padding affects the
        // description and the button but not the icon and title rows.
        content.defaults().pad(50);
        content.add(desc).row();
        content.add(btnOk);
        popup.add(content);

        popup.addFancyHeader("Congratulations!");
        popup.layoutSize(1400, 1000);
        popup.addCloseButton(lock, () -> {
            popup.remove();
            runnableOnClose.run();
        });
        // The close button is created with the shared lock but hidden, leaving GO! as the visible
        // way to dismiss the popup.
        popup.hideCloseButton();
        popup.addShowAnimation(popup::spawnConfettis);

        return popup;
    }

}
