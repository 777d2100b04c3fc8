package com.savegame;

import android.app.Activity;

/**
 * Stand-in for the outside library AndroidLauncher calls first at start
 * (com.savegame.SavesRestoring), which restores a backup of the game's saves. No backup is ever
 * made here, so there is never one to restore.
 */
public final class SavesRestoring {

    private SavesRestoring() {
    }

    public static void DoSmth(Activity activity) {
    }
}
