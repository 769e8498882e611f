/*
 * Runs the app from its launcher screen under Robolectric against the local DataServer and prints
 * what each screen shows; it asserts nothing. It waits up to ten seconds for the splash to start
 * its next activity and builds LiveActivity from that intent. Then it drains the main looper for
 * three seconds so the server's answers can reach the screen. At the end it lists the requests the
 * server received.
 */
package com.branovia.dailyrasifala;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.DataServer;

/**
 * The app's start here (README): the stand-in server, then the launcher, SplashScreenActivity,
 * built by Robolectric, through the splash into LiveActivity, printing what each screen shows.
 * Run by name only: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        DataServer server = new DataServer().start();
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            System.out.println("SplashScreenActivity shows: " + shown(splash.getWindow().getDecorView()));
            Intent next = null;
            // getNextStartedActivity returns null until the splash has started something, so this
            // polls every 100 ms until an intent appears or ten seconds pass.
            for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                next = shadowOf(splash).getNextStartedActivity();
            }
            LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next).setup().get();
            // Volley delivers its answers by posting to the main looper, which Robolectric runs
            // only when idled. The loop keeps idling for three seconds so those answers can update
            // the screen.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("LiveActivity shows: " + shown(live.getWindow().getDecorView()));
            System.out.println("The server was asked: " + server.requests());
        } finally {
            // Stopped in finally, so a screen that throws does not leave the server running.
            server.stop();
        }
    }

    /** The texts of the visible views, in layout order. */
    private static String shown(View view) {
        // An invisible or gone view adds nothing, and neither do its children. For a layout
        // holding a TextView "A" and a group with a TextView "B", the result is "[A] [B] ".
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append("] ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
