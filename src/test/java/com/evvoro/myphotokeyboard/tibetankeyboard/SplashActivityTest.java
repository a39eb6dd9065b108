/*
 * Launches SplashActivity under Robolectric and runs the main looper until the splash either
 * starts the next screen or shows the consent dialog. The tests check the ad ids the splash writes
 * to bdcPref, that a short or missing served file leaves the stored ids alone, and the EEA path.
 * In that path consent is asked once and a loaded interstitial comes before the main screen.
 * Static switches on InterstitialAd and ConsentSDK pick the case and are reset after each test.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Needs the stand-in servers (stubs/www on 127.0.0.1:80). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The same preferences file the splash writes, so the values the splash stores are read back
     * here.
     */
    private final SharedPreferences ids = RuntimeEnvironment.getApplication().getSharedPreferences("bdcPref", 0);
    private SplashActivity splash;

    @After
    public void reset() {
        // Static switches outlive a test, so they are reset here; otherwise the next test would
        // start inside the EEA with an ad ready.
        InterstitialAd.fill = false;
        ConsentSDK.inEea = false;
    }

    /**
     * Returns the started screen's intent, or null when the consent dialog stopped the splash; the
     * assertion fails if neither happens within Idle's limit.
     */
    private Intent start() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null || ConsentSDK.Builder.dialog != null && ConsentSDK.Builder.dialog.isShowing()));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void storesTheServedIdsAndOpensTheMainScreen() throws Exception {
        Intent next = start();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("banner-id", ids.getString("banner", null));
        assertEquals("fullscreen-id", ids.getString("fullscreen", null));
        assertEquals("native-id", ids.getString("native", null));
        assertEquals("appopen-id", ids.getString("appopen", null));
        assertEquals("pub-id", ids.getString("pubid", null));
    }

    @Test
    public void aShortAnswerOrAMissingFileKeepsTheStoredIdsAndGoesOn() throws Exception {
        // Known values stored first, so the end of the test can show they survived both bad
        // answers.
        ids.edit().putString("banner", "kept").putString("pubid", "kept too").commit();
        File served = new File("stubs/www/com.evvoro.myphotokeyboard.tibetankeyboard.txt");
        byte[] full = Files.readAllBytes(served.toPath());
        try {
            // A four-field answer, shorter than the full one, is written to the served file.
            Files.write(served.toPath(), "a#b#c#d".getBytes());
            assertEquals(StartActivity.class.getName(), start().getComponent().getClassName());
            // Deleting the file makes the next fetch find nothing to read.
            served.delete();
            assertEquals(StartActivity.class.getName(), start().getComponent().getClassName());
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests with the
            // altered file.
            Files.write(served.toPath(), full);
        }
        assertEquals("kept", ids.getString("banner", null));
        assertEquals("kept too", ids.getString("pubid", null));
    }

    @Test
    public void insideTheEeaConsentIsAskedOnceAndALoadedAdIsShownFirst() throws Exception {
        ConsentSDK.inEea = true;
        InterstitialAd.fill = true;
        // Null because the splash stops at the consent dialog instead of starting a screen.
        assertEquals(null, start());
        ConsentSDK.Builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Idle.until(() -> splash.isFinishing()));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isConsentDone());
        // Dropping the old dialog reference keeps start() from stopping on that earlier dialog.
        ConsentSDK.Builder.dialog = null;
        // With consent already given, a second splash goes straight to the main screen without
        // asking again.
        assertEquals(StartActivity.class.getName(), start().getComponent().getClassName());
    }
}
