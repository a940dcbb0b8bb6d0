/*
 * Launches the app as the manifest's launcher does and follows the splash screen's timer to Home.
 * launch() records the clock, resolves the launcher activity and brings it up. openedAfter() then
 * advances the main looper to just before a deadline, checks that nothing has started yet, and
 * runs on to collect what the splash opened. The tests cover the normal delay, the shorter delay
 * with no network, and a pause that cancels the jump.
 */
package com.galterix.christmasphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/**
 * The app's start, as the README runs it: the manifest's launcher with AdApplication, the
 * splash's timer, and the screen it opens with what its lists hold.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    /**
     * Uptime at launch, which openedAfter measures its deadlines from.
     */
    private long launched;

    private ActivityController<?> launch() throws Exception {
        launched = SystemClock.uptimeMillis();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is read from the manifest, so the test follows whatever activity
        // the manifest names.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends android.app.Activity> type =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        // setup() runs create, start and resume, which lets the splash start its timer.
        return Robolectric.buildActivity(type, launcher).setup();
    }

    /** Nothing is opened before millis have passed since the launch, and Home is soon after. */
    private Intent openedAfter(ActivityController<?> splash, long millis) {
        // Advances the clock to one ms before the deadline, for example launch at L and millis
        // 4000 gives L+3999, and by then nothing may have started.
        ShadowLooper.idleMainLooper(launched + millis - 1 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        // Another 500 ms passes the deadline with room to spare, so the start can land.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeWithTheBundledLists() throws Exception {
        ActivityController<?> splash = launch();
        Intent opened = openedAfter(splash, 4000);
        assertEquals(ActivityHome.class.getName(), opened.getComponent().getClassName());

        ActivityHome home = start(ActivityHome.class, opened);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView words = home.findViewById(R.id.rvBGCategory);
        RecyclerView templates = home.findViewById(R.id.rvBackground);
        // Prints what Home shows, so the run's output records it.
        System.out.println("Opened " + home.getLocalClassName() + ": words " + texts(words)
                + ", templates " + templates.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Christmas", "New Year"), texts(words));
        assertEquals(2, templates.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkHomeOpensAfterOneSecond() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Removing both network types makes the splash see no connection, which gives it the
        // one-second delay.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Intent opened = openedAfter(launch(), 1000);
        assertEquals(ActivityHome.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashCancelsHome() throws Exception {
        ActivityController<?> splash = launch();
        // Pausing before the timer fires and then letting 5 s pass shows that the pending start
        // was dropped.
        splash.pause();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
