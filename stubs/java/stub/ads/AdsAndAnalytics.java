/*
 * Stand-in for the ad network and the analytics service, which are not rebuilt here. It takes the
 * app's banner, interstitial, release, event and screen calls, shows no ad, never reports a banner
 * change, and logs each call.
 */
package stub.ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class AdsAndAnalytics {
    private static final String TAG = "AdsAndAnalytics";

    public static void showBanner(Activity activity, ViewGroup layout, String screen) {
        Log.i(TAG, "banner for " + screen + " in " + activity.getLocalClassName());
    }

    public static void loadInterstitial() {
        Log.i(TAG, "load interstitial");
    }

    public static void showInterstitial(Activity activity, String screen) {
        Log.i(TAG, "interstitial for " + screen + " in " + activity.getLocalClassName());
    }

    public static void release() {
        Log.i(TAG, "release");
    }

    public static void logEvent(String name, String value) {
        Log.i(TAG, "event " + name + ": " + value);
    }

    public static void trackScreen(String screen) {
        Log.i(TAG, "screen " + screen);
    }
}
