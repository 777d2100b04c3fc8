package com.galrovel.hairdash;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.ironsource.mediationsdk.IronSource;
import com.savegame.SavesRestoring;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.entities.OSManager;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorController;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorControllerFactory;
import com.galrovel.hairdash.notifications.AndroidNotificationsScheduler;
import com.galrovel.hairdash.receivers.NetworkChangeReceiver;
import com.galrovel.hairdash.utilities.manager.AppsFlyerAnalyticsManager;
import com.galrovel.hairdash.utilities.manager.FlurryAnalyticsManager;
import com.galrovel.hairdash.utilities.manager.GameAnalyticsManager;
import com.galrovel.hairdash.utilities.manager.SDKEmptyImplementations;
import com.galrovel.hairdash.utilities.manager.ScreenResolution;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

public class AndroidLauncher extends AndroidApplication implements OSManager {
    private AndroidSocialServiceInterface socialService;
    private AndroidAdServiceIronsource adsLauncher;
    private NetworkChangeReceiver networkChangeReceiver;
    private AndroidFacebookServiceInterface facebookService;
    private AndroidGameSparksServiceInterface androidGameSparksService;
    private AndroidNotificationsScheduler notificationsScheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the network receiver is created and before super.onCreate, so it acts before
        // the libGDX application is initialized.
        SavesRestoring.DoSmth(this);
        networkChangeReceiver = new NetworkChangeReceiver();

        // On a freshly created activity, notificationsScheduler is still null at this point, so
        // this call returns without doing anything. The real cleanup happens from onResume.
        resumeCleanup();
        super.onCreate(savedInstanceState);

        String[] dimensions = {"", "", "", ""};
        GameConfiguration configuration = new GameConfiguration(false, dimensions, true, true, false, true);
        // This one flag decides, in each ternary below, whether the real SDK wrapper or its empty
        // implementation is used. Leaderboards, billing, notifications and the purchase verifier
        // are created either way.
        boolean sdkEnabled = GameConfiguration.get(configuration.getSDKEnabled(), true).booleanValue();

        socialService = sdkEnabled ? new AndroidSocialServiceNew(this) : AndroidSDKNullImplementation.nullSocialService();
        facebookService = sdkEnabled ? new AndroidFacebookService(this) : AndroidSDKNullImplementation.nullFacebookService();
        androidGameSparksService = AndroidSDKNullImplementation.nullGameSparksService();

        GameAnalyticsManager gameAnalyticsManager = sdkEnabled ? new AndroidGameAnalyticsManager(this) : new SDKEmptyImplementations.EmptyGameAnalyticsManager();
        FlurryAnalyticsManager flurryAnalyticsManager = sdkEnabled ? new AndroidFlurryAnalyticsManager(this) : new SDKEmptyImplementations.EmptyFlurryAnalyticsManager();
        AppsFlyerAnalyticsManager appsFlyerAnalyticsManager = sdkEnabled ? new AndroidAppsFlyerAnalyticsManager(getApplication()) : new SDKEmptyImplementations.EmptyAppsFlyerAnalyticsManager();

        // Ads are always constructed, because onDestroy and onBackPressed call into adsLauncher
        // unconditionally. The game itself only receives the real ad service when sdkEnabled is
        // true.
        adsLauncher = new AndroidAdServiceIronsource(this);
        notificationsScheduler = new AndroidNotificationsScheduler(this);
        AndroidLeaderboards leaderboards = new AndroidLeaderboards(this);
        PurchaseManagerGoogleBilling iap = new PurchaseManagerGoogleBilling(this);
        PurchaseManagerConfig iapConfig = new PurchaseManagerConfig();
        AndroidPurchaseVerifier purchaseVerifier = new AndroidPurchaseVerifier();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        config.a = 8;
        config.useAccelerometer = false;

        // Keeps the display awake during play instead of letting it time out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The game is given a new AndroidNotificationsScheduler instance, not the
        // notificationsScheduler field. The one cancelled in resumeCleanup is therefore a separate
        // object. The editor and screen-resolution dependencies are always the null versions on
        // Android.
        MyGame game = new MyGame(
                sdkEnabled ? adsLauncher : SDKEmptyImplementations.nullAdService(), gameAnalyticsManager, flurryAnalyticsManager, appsFlyerAnalyticsManager,
                socialService, leaderboards, facebookService, androidGameSparksService, iap, iapConfig, networkChangeReceiver, this, ScreenResolution.nullImpl(),
                new AndroidDirectoryModificationWatcher(), (map, skin, name) -> new EditorController.EditorControllerNull(),
                EditorControllerFactory.EditorExplorerFactory.nullImpl(), configuration, new AndroidNotificationsScheduler(this), purchaseVerifier);

        initialize(game, config);
    }

    /**
     * Cancels the scheduler's pending notifications and then clears every notification already
     * shown for the app. This requires the scheduler to have been created first.
     */
    private void resumeCleanup() {
        if (notificationsScheduler == null) return;
        notificationsScheduler.cancelPendingNotifications();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Passes the observer to GameSparks before signalling the login, so the observer is in place
     * when login handling runs.
     */
    void onFacebookLoggedIn(Runnable signInObserver) {
        androidGameSparksService.setFbConnectionRunnable(signInObserver);
        androidGameSparksService.onFacebookLoggedIn();
    }

    private void doExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The Yes button calls super.onBackPressed(), not this class's override. That skips the ad
        // check and the dialog, so the normal back behaviour finishes the activity without
        // reopening the dialog. The No button has a null listener and only dismisses the dialog.
        builder.setPositiveButton(TranslationManager.getTranslationBundle().get("yesButton"), (dialog, which) -> super.onBackPressed());
        builder.setNegativeButton(TranslationManager.getTranslationBundle().get("noButton"), null);
        builder.setMessage(TranslationManager.getTranslationBundle().get("exitGameQuestion"));
        builder.setTitle(TranslationManager.getTranslationBundle().get("quitGameHeader"));
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for connectivity changes only while the activity is started. It must stay paired
        // with the unregisterReceiver call in onStop.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        resumeCleanup();
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkChangeReceiver);
        androidGameSparksService.onStop();
    }

    @Override
    protected void onDestroy() {
        adsLauncher.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If the ad layer reports that it handled the back press, such as by closing an open ad,
        // the exit dialog is not shown.
        if (adsLauncher.onBackPressed()) {
            return;
        }
        doExit();
    }

    /**
     * Sign-in and Facebook results come back through this callback, so each service gets the
     * chance to handle its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        socialService.onActivityResult(requestCode, resultCode, intent);
        facebookService.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void toastMessage(String message) {
        // Toasts must be shown on the Android UI thread, and callers from the game loop may be on
        // the render thread, so the toast is posted there.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public boolean isNetworkConnected() {
        // Always reports connected, whatever the real network state is.
        return true;
    }

    @Override
    public void askForNotificationsAuthorization() {
    }

    @Override
    public void forceExit() {
        finish();
    }
}
