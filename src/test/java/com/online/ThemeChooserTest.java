/*
 * Drives the theme picker under Robolectric: each test opens the activity, waits for its
 * fragment's grid adapter, then taps a grid entry or opens photo_popup, answers the newest alert
 * dialog and checks the image files written, the THEME_PREFS entries and the result handed back.
 * Static Utils flags are set just before each tap or popup because the dialog shown and the files
 * written depend on them.
 */
package com.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.evvoro.myphotokeyboard.tibetankeyboard.Idle;
import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeChooserTest {
    private ListOnlineThemeActivity activity;
    private OfflineThemeFragment fragment;
    private SharedPreferences prefs;
    private File portrait, landscape;

    @Before
    public void open() throws Exception {
        // Utils.savephoto is static and outlives a test; when true, a tap asks first instead of
        // finishing, so every setup starts it at false.
        Utils.savephoto = false;
        activity = Robolectric.buildActivity(ListOnlineThemeActivity.class).setup().get();
        fragment = (OfflineThemeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.themeFragment);
        // The grid can only be tapped once the adapter exists, so setup fails here if Idle.until
        // returns false.
        assertTrue(Idle.until(() -> fragment.adapter != null));
        prefs = activity.getSharedPreferences("THEME_PREFS", 0);
        // A missing file has length 0, so the length() > 0 checks below prove both that the image
        // exists and that it has content.
        portrait = new File(activity.getFilesDir(), "keyboard_image.png");
        landscape = new File(activity.getFilesDir(), "keyboard_image_land.png");
    }

    /**
     * Clicks a button of the latest dialog, then drains the main looper so work posted by the
     * click runs before the asserts.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finished choice closes the activity with RESULT_OK and the grid position in the selected
     * extra; the default of -1 makes a missing extra fail.
     */
    private void assertSelected(int position) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(position, shadowOf(activity).getResultIntent().getIntExtra("selected", -1));
    }

    @Test
    public void aTapWritesTheThemeImageStoresItAndReturnsIt() {
        // Four entries come from the assets alone; the progress bar is hidden once loading ends.
        assertEquals(4, fragment.gv.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        fragment.gv.performItemClick(null, 2, 2);
        assertTrue(portrait.length() > 0);
        assertEquals(2, prefs.getInt("theme_no", -1));
        assertEquals("-1,-1,-1,-16777216,", prefs.getString("textcolor", null));
        assertSelected(2);
    }

    @Test
    public void withASavedPhotoNoKeepsItAndYesReplacesIt() throws Exception {
        Utils.savephoto = true;
        fragment.gv.performItemClick(null, 1, 1);
        // With savephoto set, the tap only opens a dialog, so the activity stays open until it is
        // answered.
        assertFalse(activity.isFinishing());
        // No keeps the photo: no portrait image is written and the savephoto preference stays
        // true, yet position 1 is still returned.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(portrait.exists());
        assertTrue(prefs.getBoolean("savephoto", false));
        assertSelected(1);

        // open() builds a new activity and clears Utils.savephoto, so the flag is set again.
        open();
        Utils.savephoto = true;
        fragment.gv.performItemClick(null, 3, 3);
        // Yes replaces the photo: the image is written and both the static flag and the stored
        // preference are cleared.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(portrait.length() > 0);
        assertFalse(Utils.savephoto);
        assertFalse(prefs.getBoolean("savephoto", true));
        assertSelected(3);
    }

    /** Runs photo_popup with the given photo state and answer; returns which images it wrote. */
    private String popup(boolean photoSet, boolean landscapeSet, int button) {
        // Deleting both images first makes the return value show only what this one call wrote.
        portrait.delete();
        landscape.delete();
        Utils.isPhotoSet = photoSet;
        Utils.isLandScapePhotoSet = landscapeSet;
        // Starting at 100 lets the asserts below prove that photo_popup sets transparency to 255
        // in memory and in the preferences.
        Utils.transparentKey = 100;
        fragment.photo_popup(1);
        answer(button);
        assertEquals(255, Utils.transparentKey);
        assertEquals(255, prefs.getInt("KeyTrans", 0));
        assertEquals(1, Utils.selectedThemeNo);
        return (portrait.length() > 0 ? "portrait" : "") + (landscape.length() > 0 ? "landscape" : "");
    }

    @Test
    public void photoPopupWritesTheOrientationsItsAnswerChooses() {
        // Yes writes both images and clears isPhotoSet; No writes just the orientations without a
        // photo, so none set gives both, portrait set gives landscape, landscape set gives
        // portrait.
        assertEquals("portraitlandscape", popup(true, true, DialogInterface.BUTTON_POSITIVE));
        assertFalse(Utils.isPhotoSet);
        assertEquals("portraitlandscape", popup(false, false, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("landscape", popup(true, false, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("portrait", popup(false, true, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void aThemeFolderFromStorageIsListedAfterTheAssetsAndCanBeChosen() throws Exception {
        // A folder under Utils.SDPATH should appear as a fifth entry after the four asset themes.
        File red = new File(Utils.SDPATH, "red");
        red.mkdirs();
        // Reopening lists the folder; deleting it straight after and still counting five shows the
        // list is kept from that first read.
        open();
        red.delete();
        assertEquals(5, fragment.gv.getCount());
        fragment.photo_popup(4);
        answer(DialogInterface.BUTTON_POSITIVE);
        fragment.gv.performItemClick(null, 4, 4);
        assertSelected(4);
    }
}
