package com.selnerex.kansyun;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock, except that SystemClock.sleep really sleeps: the home screen's barrage
 * thread sleeps between messages, and an instant sleep would flood the main looper. A thread
 * that slept across the end of a test stops.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
    private static volatile int test;

    /** Called after each test: a thread that slept across its end stops when it wakes. */
    static void testEnded() {
        test++;
    }

    @Implementation
    protected static void sleep(long millis) {
        int started = test;
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (started != test) {
            // a screen a test left open must not post into the main looper of the next test
            throw new ThreadDeath();
        }
    }
}
