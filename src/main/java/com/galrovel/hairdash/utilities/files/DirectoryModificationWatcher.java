package com.galrovel.hairdash.utilities.files;

/**
 * Watches one directory for file changes; each platform gives its own implementation.
 */
public interface DirectoryModificationWatcher {
    /**
     * Starts watching folder, replacing any directory watched before.
     */
    void watchDirectory(String folder);

    /**
     * True if a file of the watched directory changed since the previous call.
     */
    boolean directoryChanged();

    void stopWatching();
}
