package app.tracking;

import android.app.Activity;

import stub.ads.AdsAndAnalytics;

/**
 * Screen tracking: each shown screen is reported to the analytics service by its class name.
 */
public class ActivityTracker {

    public static void track(Activity activity) {
        AdsAndAnalytics.trackScreen(activity.getClass().getSimpleName());
    }
}
