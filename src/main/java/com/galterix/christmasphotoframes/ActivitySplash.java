/*
 * Splash screen that starts the ad configuration fetch and the interstitial load, then opens
 * ActivityHome after a delay: 4 seconds with a network, 1 second without. Leaving the screen
 * cancels the pending task and finishes the splash.
 */
package com.galterix.christmasphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

public class ActivitySplash extends Activity {

    Handler handler = new Handler(Looper.getMainLooper());
    Runnable openHomeTask = new Runnable() {

        @Override
        public void run() {

            startActivity(new Intent(getApplicationContext(), ActivityHome.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AdApplication app = (AdApplication) getApplication();
        app.fetchAdConfig();
        app.loadInterstitial();

        if (app.isNetworkAvailable()) {
            handler.postDelayed(openHomeTask, 4000);

        } else {
            handler.postDelayed(openHomeTask, 1000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback stops home from opening after the user has left, and finish keeps
        // the splash from being returned to.
        handler.removeCallbacks(openHomeTask);
        finish();
    }
}
