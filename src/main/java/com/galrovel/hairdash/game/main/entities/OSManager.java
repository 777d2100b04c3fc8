/*
 * Platform services the game asks for: exit, notification permission, network state and toasts.
 */
package com.galrovel.hairdash.game.main.entities;

public interface OSManager {

  void forceExit();

  void askForNotificationsAuthorization();

  boolean isNetworkConnected();

  void toastMessage(String message);

}
