package com.evvoro.myphotokeyboard.tibetankeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app on this host: launches it as the launcher does, runs the main looper until
 * the splash opens the next screen, and prints each screen reached with what it shows.
 * Run with the stand-in servers up: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The splash gets the package's own launch intent, so it sees the same action and category
        // a launcher start has.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(splash);
        // The result is ignored on purpose; after a timeout, next is null and the branch below
        // reports it.
        Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Unlike the peek above, this takes the intent off the queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // bdcPref is where the splash stores the ad ids it was served.
        System.out.println("ad ids stored: " + splash.getSharedPreferences("bdcPref", 0).getAll());
        if (next == null) {
            System.out.println("the splash opened no screen");
            return;
        }
        // Always built as StartActivity, using the splash's intent whatever class that intent
        // names.
        print(Robolectric.buildActivity(StartActivity.class, next).setup().get());
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Walks depth first, indenting two more spaces per level.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
