package com.galrovel.hairdash.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galrovel.hairdash.game.main.entities.social.NetworkChangeNotifier;

/**
 * Receives the connectivity changes AndroidLauncher registers it for (CONNECTIVITY_ACTION) while
 * the activity is started, and logs whether the device is now online. Handed to the game as its
 * NetworkChangeNotifier.
 */
public class NetworkChangeReceiver extends BroadcastReceiver implements NetworkChangeNotifier {
    private static final String TAG = "NetworkChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        Log.d(TAG, "Network " + (connected ? "connected" : "disconnected"));
    }
}
