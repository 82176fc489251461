/*
 * Runs the app from the command line without a device. main starts the shop server once, runs the
 * nested Robolectric test through JUnitCore, and exits with status 0 only when that run has no
 * failures. The test builds the launch screen, then keeps draining the main looper and follows
 * each activity the current screen starts by building it from the same intent. Each screen's texts
 * are printed as it is left, and the last screen's texts are printed at the end.
 */
package com.melrenia.xysmartdr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melrenia.xysmartdr.module.login.AdvActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * The README's start command: starts the shop server's stand-in, then launches the app from its
 * launcher under Robolectric as Android would, and prints the texts of each screen it reaches.
 */
public class StartApp {

    public static void main(String[] args) {
        ShopServer.startOnce();
        // Running through JUnitCore lets RobolectricTestRunner set up the Android environment that
        // launch() needs, which a direct call would not.
        int failures = JUnitCore.runClasses(Launch.class).getFailureCount();
        System.exit(failures == 0 ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Activity screen = Robolectric.buildActivity(AdvActivity.class).setup().get();
            // Polls in rounds of 50 ms; resetting i to 0 after each navigation gives every new
            // screen up to about 3 seconds (60 × 50 ms), so the loop ends only once a screen has
            // started nothing for that long.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    print(screen);
                    // The next screen's class is resolved from the intent's component name so any
                    // activity the app starts can be built, with the intent passed along for its
                    // extras.
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    screen = Robolectric.buildActivity(type, next).setup().get();
                    i = 0;
                }
                Thread.sleep(50);
            }
            print(screen);
        }

        private static void print(Activity screen) {
            StringBuilder sb = new StringBuilder();
            AppTest.collectTexts(screen.getWindow().getDecorView(), sb);
            System.out.println("== " + screen.getClass().getSimpleName() + "\n" + sb.toString().replaceAll("\n+", "\n"));
        }
    }
}
