/*
 * Creates StartActivity and checks that the first broadcast leaves exactly one alarm scheduled,
 * aimed at AlarmReceiver. It then clicks each button and checks that the matching screen is
 * started.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.notification.AlarmReceiver;
import com.online.GifFragmentActivity;
import com.online.ListOnlineThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startsTheNotificationChainAndItsButtonsOpenTheirScreens() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) start.getSystemService(Context.ALARM_SERVICE));
        // One scheduled alarm shows that the receiver re-armed itself after the broadcast sent
        // from onCreate.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        start.findViewById(R.id.btnGif).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // theme screen started by the second click.
        assertEquals(GifFragmentActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btnTheme).performClick();
        assertEquals(ListOnlineThemeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
