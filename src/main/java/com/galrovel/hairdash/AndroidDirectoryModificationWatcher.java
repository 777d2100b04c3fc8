package com.galrovel.hairdash;

import android.os.FileObserver;

import com.galrovel.hairdash.utilities.files.DirectoryModificationWatcher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Watches a directory with Android's FileObserver: any file created, written, moved or deleted in
 * it counts as a change. FileObserver reports on its own thread, hence the atomic flag.
 */
class AndroidDirectoryModificationWatcher implements DirectoryModificationWatcher {
    private static final int CHANGES = FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.DELETE
            | FileObserver.MOVED_FROM | FileObserver.MOVED_TO;

    private final AtomicBoolean changed = new AtomicBoolean();
    private FileObserver observer;

    @Override
    public void watchDirectory(String folder) {
        stopWatching();
        changed.set(false);
        observer = new FileObserver(folder, CHANGES) {
            @Override
            public void onEvent(int event, String path) {
                changed.set(true);
            }
        };
        observer.startWatching();
    }

    @Override
    public boolean directoryChanged() {
        return changed.getAndSet(false);
    }

    @Override
    public void stopWatching() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }
}
