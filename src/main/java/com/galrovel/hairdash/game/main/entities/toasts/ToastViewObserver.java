package com.galrovel.hairdash.game.main.entities.toasts;

/**
 * Told by a toast view when it is hidden again and can show the next message.
 */
public interface ToastViewObserver {
    void notifyViewIdle();
}
