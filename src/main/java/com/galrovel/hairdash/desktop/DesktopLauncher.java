package com.galrovel.hairdash.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.galrovel.hairdash.editor.PatternEditorStandIn;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.entities.OSManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PurchaseVerifierInterface;
import com.galrovel.hairdash.game.main.entities.social.NetworkChangeNotifier;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorControllerFactory;
import com.galrovel.hairdash.game.main.leaderboards.LeaderboardService;
import com.galrovel.hairdash.utilities.files.DirectoryModificationWatcher;
import com.galrovel.hairdash.utilities.manager.SDKEmptyImplementations;
import com.galrovel.hairdash.utilities.manager.ScreenResolution;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

/**
 * The desktop entry point: MyGame with the implementations for a platform without SDKs. Run it
 * with android/assets as the working directory. args: 0 skin prefix, 1 HD skin prefix, 2
 * unpacked-assets-cached, 3 editor author, which also turns development mode on.
 */
public class DesktopLauncher implements OSManager {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("hairdash");
        // 960x640 is twice the 480x320 base size the game's stages use, so the window keeps their
        // 3:2 shape.
        config.setWindowedMode(960, 640);
        new Lwjgl3Application(createGame(args), config);
    }

    public static MyGame createGame(String[] args) {
        // args.length > 3 is true only when a fourth argument is given: three arguments give
        // false, four give true.
        GameConfiguration configuration = new GameConfiguration(false, args, true, true, args.length > 3, true);
        // Notifications are only logged: a message "Back soon" with a delay of 500 is logged as
        // "Back soon in 500 ms" under the Notification tag. The pattern editor factory ignores the
        // map and skin and builds a PatternEditorStandIn from the name alone.
        return new MyGame(SDKEmptyImplementations.nullAdService(),
                new SDKEmptyImplementations.EmptyGameAnalyticsManager(),
                new SDKEmptyImplementations.EmptyFlurryAnalyticsManager(),
                new SDKEmptyImplementations.EmptyAppsFlyerAnalyticsManager(),
                SDKEmptyImplementations.nullSocialService(), LeaderboardService.NULL_SERVICE(),
                SDKEmptyImplementations.nullFacebookService(), SDKEmptyImplementations.nullGameSparksService(),
                new NoStorePurchaseManager(), new PurchaseManagerConfig(), new NetworkChangeNotifier() {
                }, new DesktopLauncher(), ScreenResolution.nullImpl(), new DesktopDirectoryModificationWatcher(),
                (map, skin, name) -> new PatternEditorStandIn(name),
                EditorControllerFactory.EditorExplorerFactory.nullImpl(), configuration,
                (message, delayMs) -> Gdx.app.log("Notification", message + " in " + delayMs + " ms"),
                PurchaseVerifierInterface.NULL_INSTANCE());
    }

    @Override
    public void forceExit() {
        Gdx.app.exit();
    }

    @Override
    public void askForNotificationsAuthorization() {
        // Desktop notifications need no authorization.
    }

    @Override
    public boolean isNetworkConnected() {
        // Always reports a connection, without checking any network.
        return true;
    }

    @Override
    public void toastMessage(String message) {
        Gdx.app.log("Toast", message);
    }

    /**
     * Desktop has no store: installing succeeds, every purchase fails, a restore finds nothing.
     */
    static class NoStorePurchaseManager implements PurchaseManager {
        private PurchaseObserver observer;

        @Override
        public String storeName() {
            return "Desktop";
        }

        @Override
        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            // purchase and purchaseRestore call this observer without a null check, so install
            // must run before either of them.
            this.observer = observer;
            observer.handleInstall();
        }

        @Override
        public boolean installed() {
            // True from install until dispose clears the observer.
            return observer != null;
        }

        @Override
        public void dispose() {
            observer = null;
        }

        @Override
        public void purchase(String identifier) {
            // Every identifier fails the same way, so nothing is ever bought.
            observer.handlePurchaseError(new GdxPayException("No store on desktop: " + identifier + " can't be bought"));
        }

        @Override
        public void purchaseRestore() {
            // An empty array tells the observer that the restore found no transactions.
            observer.handleRestore(new Transaction[0]);
        }

        @Override
        public Information getInformation(String identifier) {
            return Information.UNAVAILABLE;
        }
    }

    /**
     * Watches a directory with java.nio's WatchService.
     */
    static class DesktopDirectoryModificationWatcher implements DirectoryModificationWatcher {
        private WatchService watchService;

        @Override
        public void watchDirectory(String folder) {
            // Closes any earlier service first, so only the latest folder is watched and the old
            // service isn't left open.
            stopWatching();
            try {
                watchService = FileSystems.getDefault().newWatchService();
                // Creation, modification and deletion of entries in this folder are queued on the
                // folder's single key.
                Paths.get(folder).register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
                        StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
            } catch (IOException e) {
                // A folder that can't be registered, for example a missing one, ends the call with
                // an unchecked exception carrying the IOException.
                throw new IllegalStateException("Can't watch " + folder, e);
            }
        }

        @Override
        public boolean directoryChanged() {
            // poll doesn't block: it returns null when no key is signalled. A null service, before
            // any watchDirectory or after stopWatching, also counts as no change.
            WatchKey key = watchService == null ? null : watchService.poll();
            if (key == null) {
                return false;
            }
            // Drains every queued event, so a burst of changes answers true only once.
            key.pollEvents();
            // Without the reset the key stays signalled and is never queued again, so the watcher
            // would answer true once and then false forever.
            key.reset();
            return true;
        }

        @Override
        public void stopWatching() {
            if (watchService != null) {
                try {
                    // An IOException from close is rethrown unchecked, and the field then keeps
                    // the old service.
                    watchService.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                watchService = null;
            }
        }
    }
}
