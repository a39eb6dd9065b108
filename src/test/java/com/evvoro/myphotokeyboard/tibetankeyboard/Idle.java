package com.evvoro.myphotokeyboard.tibetankeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper, 100 ms of its clock at a time, while OkHttp, Picasso and AsyncTask
 * threads finish, until the condition holds (at most about 20 s).
 */
public class Idle {
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // The sleep gives worker threads real time to finish. idleFor then advances the paused
            // looper so their posted work runs.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A false result means the 400 rounds ran out first.
        return condition.getAsBoolean();
    }
}
