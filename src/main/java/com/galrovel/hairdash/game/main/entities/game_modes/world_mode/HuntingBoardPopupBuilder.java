/*
 * Assembles the hunting board popup: a HuntingBoardView sized inside a resizable popup, a hidden
 * "TAP TO CONTINUE" overlay, and a close button tied to a lock. The lock is taken before the board
 * is built and is released only by the board's end callback. That same callback starts the pulsing
 * overlay 0.6 s later. The shake and confetti callbacks passed to the board act on the popup
 * itself.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

public final class HuntingBoardPopupBuilder {

    private HuntingBoardPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static PopupResizable create(HuntingBoardManager.HuntingBoardMessage message, Runnable onClose) {
        Lock animationLock = new Lock();

        PopupResizable popupResizable = new PopupResizable();

        // Removes the popup before notifying the caller through onClose.
        Runnable closeAction = () -> {
            popupResizable.remove();
            onClose.run();

        };

        // Locked before the board view exists, so the close button receives a lock that is already
        // held; only the end callback unlocks it.
        animationLock.lock();
        CustomLabel touchToCloseLabel = UIS.boldText70("TAP TO CONTINUE", UIS.BEIGE_LABEL_COLOR);
        touchToCloseLabel.setTouchable(Touchable.disabled);
        // The label starts fully transparent; the end callback starts its loop.
        touchToCloseLabel.getColor().a = 0;

        Runnable shakeGroup = () -> popupResizable.addAction(ActionBuilders.hdShake());

        Runnable confetti = popupResizable::spawnConfettis;

        Runnable end = () -> {
            animationLock.unlock();
            popupResizable.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(() -> {
                // Each cycle snaps the alpha to 0.8, holds for 0.5 s, then fades out over 1 s,
                // repeating every 1.5 s for as long as the label exists.
                touchToCloseLabel.addAction(Actions.forever(Actions.sequence(
                        Actions.alpha(0.8f),
                        Actions.delay(0.5f),
                        Actions.fadeOut(1, Interpolation.pow2In))));
            })));
        };


        final HuntingBoardView huntingBoardView = new HuntingBoardView(message, true, shakeGroup, confetti, end);
        popupResizable.add(Layouts.container(huntingBoardView).fill().pad(30).padBottom(45).height(1100));

        //overlays
        popupResizable.addOverlay(Layouts.container(touchToCloseLabel).bottom().padBottom(30));
        popupResizable.layoutSize(1500, 1175);
        popupResizable.addShowAnimation(huntingBoardView::show);
        popupResizable.addCloseButton(animationLock, closeAction);
        // The close button is added with the lock and the close action, then hidden right away.
        popupResizable.hideCloseButton();

        popupResizable.padLayoutTop(-100);
        return popupResizable;
    }
}
