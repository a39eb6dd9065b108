/*
 * Posts a reminder notification once per stretch of listed hours, driven by an alarm that renews
 * itself every minute. Each onReceive first schedules the next broadcast to this same receiver. It
 * then splits the comma-separated hour list from a string resource into hourCheck and asks
 * checkForHour whether the current hour is listed. A boolean under the "daily" key in the
 * "MyPrefs" preferences records whether the notification already went out. showNotification
 * therefore runs on the first tick of a matching stretch, and the flag clears on the first tick
 * outside it.
 */
package com.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.StartActivity;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Both fields are reassigned on every onReceive, and hourCheck must be filled there before
     * checkForHour reads it.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    String[] hourCheck;
    public static final String daily_pref = "daily";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("RRR", "Receiver");
        String hours = context.getString(R.string.notification_time);
        hourCheck = hours.split(",");
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        intent.getStringExtra("first");
        Intent i = new Intent(context, AlarmReceiver.class);
        i.putExtra("first", "second");
        // Request code 0 with the same target yields a matching PendingIntent on each tick, and
        // FLAG_UPDATE_CURRENT refreshes its extra. AlarmManager.set with a matching PendingIntent
        // replaces the earlier alarm, so at most one tick is pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The next tick is booked 60,000 ms ahead before the hour check runs, so the chain keeps
        // going even if a later step throws; RTC_WAKEUP wakes the device for it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1 * 60 * 1000), pendingIntent);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        Boolean dailydone = sharedpreferences.getBoolean(daily_pref, false);
        Log.d("HHH", hour + "");
        // Example with the hour list "9,18": the first tick at 9:00 posts the notification and
        // sets the flag. Later ticks up to 9:59 find the flag set and stay silent. The first tick
        // at 10 clears the flag, and 18:00 posts again.
        if (checkForHour(hour)) {
            editor = sharedpreferences.edit();
            Log.d("HHH", "Hour matched");
            if (!dailydone) {
                showNotification(context, context.getString(R.string.notification_tital), context.getString(R.string.notification_message));
                editor = sharedpreferences.edit();
                editor.putBoolean(daily_pref, true);
                editor.commit();
            }
        } else {
            // Any unlisted hour resets the flag. Adjacent listed hours such as "9,10" form one
            // stretch, so they produce a single notification.
            editor = sharedpreferences.edit();
            editor.putBoolean(daily_pref, false);
            editor.commit();
        }
        Log.d("HHH", "func end");
    }

    public void showNotification(Context context, String tital, String message) {

        try {
            Log.d("HHH", "Notification Start");
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, StartActivity.class), 0);
            Notification notification;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder notificationBuilder;
            // On Android O and later the notification is tied to the "notification_id" channel;
            // the channel is registered below, before notify is called, as the system needs in
            // order to post on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("notification_id", "notification", NotificationManager.IMPORTANCE_HIGH);
                notificationBuilder = new Notification.Builder(context, "notification_id")
                        .setSmallIcon(R.mipmap.notification)
                        .setChannelId("notification_id")
                        .setContentIntent(contentIntent)
                        .setContentTitle(tital)
                        .setContentText(message)
                        .setAutoCancel(true);
                notification = notificationBuilder.build();
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            } else {
                notificationBuilder = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.notification).setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(contentIntent)
                        .setContentTitle(tital)
                        .setContentText(message)
                        .setAutoCancel(true);
                notification = notificationBuilder.build();
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
            }
            // These calls change the builder, and the notify call further down builds again, so
            // the colour and icon reach the posted notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.mipmap.notification);
                notificationBuilder.setColor(context.getResources().getColor(com.github.silvestrpredko.dotprogressbar.R.color.black));
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.notification);
            }
            notificationBuilder.build().flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
            if (notificationManager != null) {
                // The id is the current time in milliseconds truncated to int, so each post gets
                // its own id and does not replace an earlier notification.
                notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
            }
            Log.d("HHH", "Notification fired");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HHH", e.toString());
        }
    }

    /**
     * Parses each entry with Integer.parseInt and compares it with the 0–23 HOUR_OF_DAY value. An
     * entry holding spaces, such as " 18", throws NumberFormatException out of onReceive.
     */
    boolean checkForHour(int h) {
        for (int i = 0; i < hourCheck.length; i++) {
            if (Integer.parseInt(hourCheck[i]) == h) {
                return true;
            }
        }
        return false;
    }
}
