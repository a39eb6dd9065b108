/*
 * Calls AlarmReceiver.onReceive directly with a context whose notification_time resource names a
 * single hour. When that hour is the current hour, the receiver should post one notification even
 * when it is called twice, and it should leave one alarm scheduled. When the hour is a different
 * one, nothing is posted and the daily flag in the receiver's preferences is written false.
 */
package com.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * The hour is read when the test object is built, and both tests compare against this value.
     */
    private final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    /** The app's context, but its notification_time lists only the given hour. */
    private Context listing(final int listedHour) {
        // Only notification_time is replaced; every other string id still comes from the app's own
        // resources.
        final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.notification_time ? String.valueOf(listedHour) : super.getString(id);
            }
        };
        // Only getResources is overridden, so preferences, alarms and notifications still go to
        // the real application.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void aListedHourNotifiesOnceAndReArms() {
        Context context = listing(hour);
        new AlarmReceiver().onReceive(context, new Intent());
        // A second call in the same hour is expected to post nothing more.
        new AlarmReceiver().onReceive(context, new Intent());

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_tital), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_message), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(StartActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each call re-arms the alarm, yet only one stays scheduled, because an equal
        // PendingIntent replaces the earlier alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anUnlistedHourNotifiesNothingAndClearsDaily() {
        // The flag is set true first, so reading false afterwards shows the receiver wrote it.
        app.getSharedPreferences(AlarmReceiver.MyPREFERENCES, 0).edit().putBoolean(AlarmReceiver.daily_pref, true).commit();
        // (hour + 1) % 24 never equals hour; at 23 it wraps to 0.
        new AlarmReceiver().onReceive(listing((hour + 1) % 24), new Intent());
        assertEquals(0, notifications.size());
        // The default of true means an absent key would also read true, so false proves the stored
        // value is false.
        assertFalse(app.getSharedPreferences(AlarmReceiver.MyPREFERENCES, 0).getBoolean(AlarmReceiver.daily_pref, true));
    }
}
