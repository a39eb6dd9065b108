/*
 * Drives the GIF screens under Robolectric against files in gif_data under storePath. The online
 * tab should list packs that are not yet stored, and a tap should download and unpack one. A
 * missing network and a failed list should each show their own message. The tab should survive
 * being left while its worker thread is still loading. Stored packs should open the grid, the grid
 * should open the preview, and the preview should share the file. The tabs and the pager should
 * stay in step, and back should behave with and without a loaded interstitial. gif_data is emptied
 * before each test and the ad and consent switches are reset after it.
 */
package com.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.MessageQueue;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.evvoro.myphotokeyboard.tibetankeyboard.Idle;
import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.StartActivity;
import com.evvoro.myphotokeyboard.tibetankeyboard.Utils;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Needs the stand-in servers (stubs/www on 127.0.0.1:80). */
@RunWith(RobolectricTestRunner.class)
public class GifScreensTest {
    /**
     * Each pack is a folder under gif_data, and love is the pack folder that most tests create.
     */
    private final File gifData = new File(Utils.storePath, "gif_data");
    private final File love = new File(gifData, "love");

    @Before
    public void emptyStore() {
        // Stored packs from an earlier test would otherwise show up in the stored tab and change
        // the counts.
        delete(gifData);
    }

    @After
    public void noAd() {
        InterstitialAd.fill = false;
        ConsentSDK.inEea = false;
        ConsentSDK.Builder.dialog = null;
    }

    /**
     * Deletes the children first, because File.delete fails on a folder that is not empty;
     * listFiles gives null for a plain or missing file, so the loop is then skipped.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    private static GifFragmentActivity open(Intent intent) {
        return Robolectric.buildActivity(GifFragmentActivity.class, intent).setup().get();
    }

    private static <T> T tab(GifFragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; the cast
        // to T is unchecked and fails only where the result is used.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    @Test
    public void onlinePacksNotStoredAreListedAndATapUnpacksOne() throws Exception {
        new File(gifData, "birthday").mkdirs();
        GifFragmentActivity activity = open(null);
        OnlineGifFragment online = tab(activity, 0);
        // The list is loaded on a worker thread, so the adapter stays null until its result is
        // posted back and handled.
        assertTrue(Idle.until(() -> online.adapter != null));
        assertEquals(2, online.lv.getCount());
        assertEquals("Celebration", ((TextView) online.adapter.getView(0, null, online.lv).findViewById(R.id.textView1)).getText().toString());
        assertEquals("http://gifs.example/k_gif/k_gif/love/love.zip", online.model.get(1).url);

        // Position 1 is the love pack, whose url is its zip file; the tap downloads it and unpacks
        // it into gif_data/love.
        online.lv.performItemClick(null, 1, 1);
        // Once love is stored it leaves the online list, so one pack remains: celebration.
        assertTrue(Idle.until(() -> online.lv.getCount() == 1));
        assertEquals("celebration", online.model.get(0).name);
        assertTrue(new File(love, "love_row_icon.png").isFile());
        assertTrue(new File(love, "love_1.gif").isFile());
        assertEquals("love", ((AllGifFragment) tab(activity, 1)).model.get(1).name);
    }

    @Test
    public void noNetworkAndAFailedListEachSayWhy() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the fragment treats as having no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OnlineGifFragment online = tab(open(null), 0);
        assertTrue(Idle.until(() -> "Please connect to Internet...".equals(ShadowToast.getTextOfLatestToast())));

        // A list that does not exist gives a failed response, so URLFind returns null; that null
        // is then passed in by hand.
        assertNull(new URLFind().get_url_as_asked("i_gif", "missing"));
        online.onlistLoaded(null);
        assertEquals("Error on loading network data ...", ShadowToast.getTextOfLatestToast());
        assertNull(online.adapter);

        // gif_data is now a plain file, not a folder, and a list of one name should still show one
        // row.
        gifData.createNewFile();
        online.onlistLoaded(new String[]{"love"});
        assertEquals(1, online.lv.getCount());
    }

    /** The online tab's worker thread, once it waits to post to the main looper that the caller holds. */
    private static Thread blockedListWorker() throws InterruptedException {
        // Polls up to 400 times, 50 ms apart, about 20 s in all; the first check comes before any
        // sleep, and it returns null if no such thread appears.
        for (int i = 0; i < 400; i++, Thread.sleep(50)) {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                String stack = Arrays.toString(thread.getValue());
                // BLOCKED with a MessageQueue frame on top means the worker is waiting for the
                // queue lock that the caller holds.
                if (thread.getKey().getState() == Thread.State.BLOCKED && stack.startsWith("[android.os.MessageQueue.") && stack.contains("OnlineGifFragment$1.run")) {
                    return thread.getKey();
                }
            }
        }
        return null;
    }

    @Test
    public void leavingWhileTheListLoadsDoesNotCrash() throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        List<Throwable> crashes = new ArrayList<>();
        Thread worker;
        // Holding the main queue keeps the worker from posting, so the tab leaves at a known step.
        synchronized (queue) {
            ActivityController<GifFragmentActivity> leftDuringFetch = Robolectric.buildActivity(GifFragmentActivity.class).setup();
            worker = blockedListWorker();
            // Any exception the worker throws once it is released is recorded instead of being
            // lost.
            worker.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
            // The activity is destroyed while the worker is still waiting, so its post arrives
            // after the screen is gone.
            leftDuringFetch.destroy();
        }
        worker.join();
        // An empty list means the worker finished without throwing.
        assertEquals(new ArrayList<Throwable>(), crashes);

        GifFragmentActivity leftBeforeTheListShows;
        synchronized (queue) {
            leftBeforeTheListShows = open(null);
            worker = blockedListWorker();
        }
        worker.join();
        // In this second case the worker has already posted, and the tab is removed before the
        // looper runs that message; idle() then runs it with the fragment gone, and the test
        // passes if nothing throws.
        leftBeforeTheListShows.getSupportFragmentManager().beginTransaction().remove(tab(leftBeforeTheListShows, 0)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedPacksAreListedAndOpenTheirFolder() {
        love.mkdirs();
        GifFragmentActivity activity = open(null);
        AllGifFragment stored = tab(activity, 1);
        // Only the love folder is stored, so there is one row.
        assertEquals(1, stored.lv.getCount());
        stored.lv.performItemClick(null, 0, 0);
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifViewActivity.class.getName(), grid.getComponent().getClassName());
        // The grid screen receives the pack's folder path as gifcategory.
        assertEquals(love.getPath(), grid.getStringExtra("gifcategory"));
    }

    @Test
    public void theGridShowsEachGifAndATapOpensItsPreview() throws IOException {
        love.mkdirs();
        new File(love, "love_1.gif").createNewFile();
        new File(love, "love_2.gif").createNewFile();
        // A non-GIF file in the folder; the grid counts only the two .gif files.
        new File(love, "ic_launcher.png").createNewFile();
        GifViewActivity grid = Robolectric.buildActivity(GifViewActivity.class, new Intent().putExtra("gifcategory", love.getPath())).setup().get();
        // The title is the folder name with its first letter made upper case: love becomes Love.
        assertEquals("Love", ((TextView) grid.findViewById(R.id.textView1)).getText().toString());
        assertEquals(2, grid.gridview.getAdapter().getCount());

        // The cell built for position 1 opens the preview with that file's full path as gifurl.
        grid.adapter.getView(1, null, grid.gridview).performClick();
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(GifPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(love, grid.model.get(1).name).getPath(), preview.getStringExtra("gifurl"));
    }

    @Test
    public void shareSendsTheGifFileAndBackLeaves() {
        // The file is never created; only its path goes into the share intent.
        File gif = new File(love, "love_1.gif");
        GifPreViewActivity preview = Robolectric.buildActivity(GifPreViewActivity.class, new Intent().putExtra("gifurl", gif.getPath())).setup().get();
        preview.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/gif", share.getType());
        assertEquals(Uri.fromFile(gif), share.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.btnBack).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void tabsAndPagesStayInStepAndBackLeaves() {
        GifFragmentActivity activity = open(null);
        // Clicking a tab moves the pager, and moving the pager selects the matching tab, so both
        // directions are checked.
        activity.tabHost.getChildAt(1).performClick();
        assertEquals(1, activity.pager.getCurrentItem());
        activity.pager.setCurrentItem(0);
        assertTrue(activity.tabHost.getChildAt(0).isSelected());
        assertFalse(activity.tabHost.getChildAt(1).isSelected());

        activity.findViewById(R.id.button1).performClick();
        assertTrue(activity.isFinishing());
        // Opened without fromKbd, back only finishes the screen and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Inside the EEA, back still finishes the screen.
        ConsentSDK.inEea = true;
        GifFragmentActivity askingConsent = open(null);
        askingConsent.findViewById(R.id.button1).performClick();
        assertTrue(askingConsent.isFinishing());
    }

    @Test
    public void backFromTheKeyboardShowsALoadedAdThenLeadsToTheMainScreen() throws Exception {
        InterstitialAd.fill = true;
        GifFragmentActivity activity = open(new Intent().putExtra("fromKbd", true));
        assertTrue(Idle.until(() -> activity.interstitialAd.isLoaded()));
        activity.findViewById(R.id.button1).performClick();
        // With fromKbd and a loaded ad, the first back press shows the ad instead of finishing;
        // the screen finishes later and then starts the main screen.
        assertFalse(activity.isFinishing());
        assertTrue(Idle.until(activity::isFinishing));
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
