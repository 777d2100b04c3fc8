/*
 * Queues toast messages and sends them to a toast layer one at a time. A message is dropped when
 * it equals the last one queued. The layer calls notifyViewIdle when it finishes, and that call
 * removes the next message and displays it, so the queue drains as each toast ends.
 */
package com.galrovel.hairdash.game.main.entities.toasts;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Queue;

public class ToastsManager implements ToastViewObserver {
    public final static float LONG_TOAST = 4.0f;
    public final static float MEDIUM_TOAST = 3.0f;
    public final static float SHORT_TOAST = 2.0f;
    /**
     * When the queue already holds 2 messages, the oldest is sent to the layer at once to make
     * room.
     */
    private final static int MAXIMUM_NB_OF_TOASTS_IN_QUEUE = 2;
    private final Queue<ToastData> messages = new Queue<>();
    private TextureRegion defaultIcon;
    private final ToastLayer toastLayer;

    public ToastsManager(Skin skin) {
        // A missing region is only logged; defaultIcon then stays null and construction continues.
        try {
            defaultIcon = skin.getRegion("UI/Toasts/test_icon");
        }catch(Exception e){
            System.err.println("EXCEPTION! "+e.toString());
        }
        toastLayer = new ToastLayer(skin, this);
    }

    public void displayToast(String message, float duration) {
        // Only the newest queued message is checked, so a repeat of the toast already on screen is
        // still queued once the queue is empty.
        if (messages.size > 0 && messages.get(messages.size - 1).message.equals(message)) {
            return;
        }
        if (messages.size == MAXIMUM_NB_OF_TOASTS_IN_QUEUE) {
            notifyViewIdle();
        }

        messages.addLast(new ToastData(message, duration));
        // With nothing showing, the queue is started at once; otherwise the layer's next idle
        // notification picks the message up.
        if (toastLayer.isIdle()) {
            notifyViewIdle();
        }
    }

    public ToastLayer getLayer() {
        return toastLayer;
    }

    /**
     * Does nothing on an empty queue, so the layer can call it freely after each toast.
     */
    @Override
    public void notifyViewIdle() {
        if (messages.size == 0) {
            return;
        }
        ToastData toastData = messages.removeFirst();
        toastLayer.display(toastData.message, toastData.duration);
    }

    private static class ToastData {
        final String message;
        final float duration;

        ToastData(String message, float duration) {
            this.message = message;
            this.duration = duration;
        }
    }
}
