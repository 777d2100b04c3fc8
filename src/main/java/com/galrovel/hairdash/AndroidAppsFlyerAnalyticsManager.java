/*
 * Starts AppsFlyer attribution tracking for the application and logs the conversion and
 * attribution data it reports. setupAndStart builds a listener whose four callbacks only write
 * key/value pairs or error messages to the Android debug log. It then initializes the AppsFlyer
 * singleton with the dev key and listener before starting tracking. registerPurchase has an empty
 * body, so purchases are not forwarded.
 */
package com.galrovel.hairdash;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.galrovel.hairdash.utilities.manager.AppsFlyerAnalyticsManager;

import java.util.Map;

class AndroidAppsFlyerAnalyticsManager implements AppsFlyerAnalyticsManager {

    private final Application activity;

    AndroidAppsFlyerAnalyticsManager(Application application) {
        activity = application;
    }

    @Override
    public void setupAndStart() {

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Values are concatenated into the message, so a null value prints as "null".
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        }
        ;

        String devKey = "YOUR_APPSFLYER_DEV_KEY";
        // Init runs before startTracking, and both receive the same Application instance held in
        // the field.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, activity);

        AppsFlyerLib.getInstance().startTracking(activity);
    }

    @Override
    public void registerPurchase(String productId, int purchaseValueMicros, String currencyCode, String orderId, String purchaseToken, String skuDetails, int purchaseState) {

    }
}
