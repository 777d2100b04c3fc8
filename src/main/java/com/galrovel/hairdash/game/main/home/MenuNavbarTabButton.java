/*
 * Draws one navbar tab as a stack of layers: two backgrounds, a name label, an icon group holding
 * a lock image and a notification dot, and two yellow arrows, the left one mirrored. press and
 * unPress animate between the focused and idle looks, and isPressed makes repeated calls do
 * nothing. lock and unlock swap the icon for the lock image and switch touch off or on.
 * unlockAction plays the lock-break animation.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class MenuNavbarTabButton extends Stack {

    private final Actor lockActor, exclamationMark, arrowLeft, arrowRight;
    private final Group lockActorGroup;
    private final CustomLabel nameLabel;
    private final Actor iconActor;
    private final NinePatchActor pressedBackground, unpressedBackground;
    private boolean isPressed = true; // true so that unpress works before the constructor ends

    MenuNavbarTabButton(String buttonText, String iconName, HDSkin hdSkin, Supplier<Boolean> exclamSupplier, boolean locked) {
        super();
        iconActor = Layouts.actor(hdSkin, iconName);
        iconActor.setOrigin(Align.center);
        lockActor = Layouts.actor(hdSkin, "Hd/UI/Common/LockBreak/lock");
        lockActorGroup = new Group();
        lockActorGroup.addActor(lockActor);
        Layouts.centerInParent(lockActor, lockActorGroup);
        exclamationMark = createExclamationMark(hdSkin, exclamSupplier);
        Stack icon = new Stack(Layouts.container(lockActorGroup), iconActor, Layouts.container(Layouts.container(exclamationMark)).top().right()
                .padTop(-20).padRight(-20));

        // Both arrows use the same right-arrow image at half size; the left one is mirrored with
        // setScale(-1, 1).
        Float arrowScale = 0.5f;
        arrowRight = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Icons/right_arrow").color(ColorConstants.FONT_YELLOW_1), arrowScale);
        arrowLeft = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Icons/right_arrow").color(ColorConstants.FONT_YELLOW_1), arrowScale);
        arrowLeft.setScale(-1, 1);
        nameLabel = UIS.boldText70(buttonText, ColorConstants.FONT_YELLOW_1);

        pressedBackground = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/menu_button_selected"), 4, 4, 9, 0);
        unpressedBackground = new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/menu_button_unselected"), 4, 4, 9, 0);
        // Stack children draw in the order they are added, so the backgrounds are painted first
        // and the arrows last.
        add(unpressedBackground);
        add(pressedBackground);
        add(Layouts.container(Layouts.container(nameLabel)).bottom().padBottom(10));
        add(Layouts.container(Layouts.container(icon)));
        add(Layouts.container(Layouts.container(arrowRight)).right().padRight(100));
        add(Layouts.container(Layouts.container(arrowLeft)).left().padLeft(40));
        unPress();
        if (locked) {
            lock();
        } else {
            unlock();
        }
    }

    /**
     * Swaps the backgrounds instantly. Over 0.1 s it then raises the icon to y 75 at 1.25 scale
     * and full alpha, and slides the label and arrows back to their rest position while fading
     * them in.
     */
    void press() {
        if (isPressed) return;
        unpressedBackground.getColor().a = 0;
        pressedBackground.getColor().a = 1;
        iconActor.clearActions();
        iconActor.addAction(Actions.parallel(Actions.moveTo(0, 75, 0.1f), Actions.scaleTo(1.25f, 1.25f, 0.1f),
                Actions.alpha(1, 0.1f)));
        // The dot's actions are never cleared, because that would also stop the forever action
        // that sets its alpha.
        exclamationMark.addAction(Actions.moveTo(0, 85, 0.1f));
        nameLabel.clearActions();
        nameLabel.addAction(Actions.parallel(Actions.moveTo(0, 0, 0.1f), Actions.fadeIn(0.1f)));
        arrowRight.clearActions();
        arrowRight.addAction(Actions.parallel(Actions.moveTo(0, 0, 0.1f), Actions.fadeIn(0.1f)));
        arrowLeft.clearActions();
        arrowLeft.addAction(Actions.parallel(Actions.moveTo(0, 0, 0.1f), Actions.fadeIn(0.1f)));
        isPressed = true;
    }

    void unPress() {
        if (!isPressed) return;
        unpressedBackground.getColor().a = 1;
        pressedBackground.getColor().a = 0;
        iconActor.clearActions();
        iconActor.addAction(Actions.parallel(Actions.moveTo(0, 0, 0.1f), Actions.scaleTo(1, 1, 0.1f),
                Actions.alpha(0.7f, 0.1f)));
        exclamationMark.addAction(Actions.moveTo(0, 0, 0.1f));
        nameLabel.clearActions();
        // Zero-duration actions hide the label and arrows at once: the label drops to y -50 and
        // each arrow moves 30 units toward the centre, ready for press to slide them back.
        nameLabel.addAction(Actions.parallel(Actions.moveTo(0, -50), Actions.fadeOut(0)));
        arrowRight.clearActions();
        arrowRight.addAction(Actions.parallel(Actions.moveTo(-30, 0), Actions.fadeOut(0)));
        arrowLeft.clearActions();
        arrowLeft.addAction(Actions.parallel(Actions.moveTo(30, 0), Actions.fadeOut(0)));
        isPressed = false;
    }

    void unlockAction(Runnable onComplete) {
        UIS.breakLock(lockActorGroup::addActor, lockActor, this::unlock, onComplete,1, 0.5f);
    }

    void unlock() {
        lockActor.getColor().a = 0;
        iconActor.setVisible(true);
        exclamationMark.setVisible(true);
        // Touch is enabled at once, unlike in lock.
        setTouchable(Touchable.enabled);
    }

    void lock() {
        lockActor.getColor().a = 1;
        iconActor.setVisible(false);
        exclamationMark.setVisible(false);
        // Touch is turned off by an action after a 0.01 s delay, so it only takes effect once the
        // button is acted on a stage; until then, taps still reach it.
        addAction(Actions.sequence(
                Actions.delay(0.01f),
                Actions.touchable(Touchable.disabled)
        ));
    }

    private static Actor createExclamationMark(HDSkin hdSkin, Supplier<Boolean> exclamSupplier) {
        Stack actor = UIS.createNotificationDot(hdSkin);
        // Runs every frame, setting the dot's alpha to 1 while the supplier returns true and to 0
        // otherwise.
        actor.addAction(Actions.forever(Actions.run(() -> {
            actor.getColor().a = exclamSupplier.get() ? 1 : 0;
        })));
        return actor;
    }

    /**
     * Reports the pressed state that press and unPress toggle.
     */
    public boolean isFocused() {
        return isPressed;
    }
}
