/*
 * A home-menu tile: an icon on a nine-patch button, with a text label below and optional lock and
 * selection overlays stacked on top. The button routes clicks through a Lock to the given
 * Runnable. lock and unlock switch the lock icon, the main icon and touch input together. select
 * marks the tile and always unlocks it first.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.UIS.npDrawable;
import static com.galrovel.hairdash.utilities.services.ServiceProvider.get;

public class HomeButton extends Stack {
    /**
     * Package-private so other home classes can reach the label.
     */
    final CustomLabel label;
    private final Actor icon;
    private final TextureActor lockActor;
    private final TextureActor selectionActor;

    public HomeButton(Actor icon, String text, Lock lock, Runnable onClick, boolean popUp) {
        HDSkin skin = get(HDSkin.class);

        label = UIS.semiBoldText40(text, UIS.GREEN_BUTTON_LABEL_COLOR);
        Actor labelActor = UIS.orangeLabel();

        lockActor = actor(skin, "Hd/UI/Common/icon_lock");
        selectionActor = UIS.createSelectionActor(skin);
        BaseGroup selectionGroup = new BaseGroup();
        selectionGroup.addActor(selectionActor);
        // Centred horizontally on the group origin and raised to y 125, so the marker sits above
        // the icon.
        selectionActor.setX(-selectionActor.getWidth() / 2f);
        selectionActor.setY(130f - 5f);

        Stack iconStack = new Stack();
        // An empty 180 by 180 cell sets the minimum size of the icon stack whatever the icon's
        // size.
        iconStack.add(container(null).size(180f, 180f));

        this.icon = icon;
        iconStack.add(container(icon)
                .top()
                .pad(30f, 10f, 20f, 16f));
        CustomButton button = UIS.customButton(createButtonStyle(), iconStack, lock, onClick);

        Stack labelStack = new Stack();
        labelStack.add(labelActor);
        labelStack.add(container(label)
                .padLeft(65f)
                .padRight(65f)
                .padBottom(10f));

        // popUp shows the orange plate behind the label; without it the label drops 20 units
        // lower.
        labelActor.setVisible(popUp);

        add(container(button).top());

        add(container(labelStack).bottom().padBottom(popUp?0f:-20f));

        // An empty 180 by 210 cell keeps the whole tile at least this size.
        add(container(null).size(180f, 210f));
        add(container(lockActor).padBottom(40f));
        add(container(selectionGroup));

        // Tiles start unlocked, touchable and unselected.
        unlock();
        selectionActor.setVisible(false);
        setTouchable(Touchable.enabled);
    }

    public void select() {
        unlock();
        selectionActor.setVisible(true);
    }

    public void unSelect(){
        selectionActor.setVisible(false);
    }

    /**
     * Up, down and disabled use nine-patch backgrounds; the down state is tinted to 80% grey.
     * Content sits 6 units up normally and 2 when pressed, so it appears to sink by 4 on touch.
     */
    private static Button.ButtonStyle createButtonStyle() {
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = npDrawable("Hd/UI/Common/menu_bg", 53, 47, 49, 69);
        buttonStyle.down = npDrawable("Hd/UI/Common/menu_bg_pressed", 53, 47, 65, 64)
                .tint(new Color(.8f, .8f, .8f, 1f));
        buttonStyle.disabled = npDrawable("Hd/UI/Common/menu_bg_pressed", 53, 47, 65, 64);
        buttonStyle.pressedOffsetY = 2f;
        buttonStyle.unpressedOffsetY = 6f;
        buttonStyle.checkedOffsetY = 6f;
        return buttonStyle;
    }

    public void unlock() {
        lockActor.setVisible(false);
        setTouchable(Touchable.enabled);
        icon.setVisible(true);
    }

    /**
     * Disabling touch on the stack stops the button's click along with the icon being hidden.
     */
    public void lock() {
        lockActor.setVisible(true);
        setTouchable(Touchable.disabled);
        icon.setVisible(false);
    }
}
