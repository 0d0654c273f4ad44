package com.evralia.stubs;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stands in for the device clock's SystemClock.sleep: Robolectric's paused clock returns at once,
 * which would make the app's heartbeat and reconnect loops spin. This one really waits, divided by
 * the system property stubs.sleepDivisor (default 1), and keeps a pending interrupt as Android does.
 */
@Implements(value = SystemClock.class, shadowPicker = ShadowRealSleepClock.Picker.class)
public class ShadowRealSleepClock extends ShadowPausedSystemClock {

    public static class Picker implements org.robolectric.shadow.api.ShadowPicker<ShadowPausedSystemClock> {
        @Override
        public Class<? extends ShadowPausedSystemClock> pickShadowClass() {
            return ShadowRealSleepClock.class;
        }
    }

    @Implementation
    protected static void sleep(long ms) {
        long divisor = Long.getLong("stubs.sleepDivisor", 1L);
        try {
            Thread.sleep(Math.max(1, ms / divisor));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
