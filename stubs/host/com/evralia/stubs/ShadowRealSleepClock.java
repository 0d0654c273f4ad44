// Stands in for the device clock (SystemClock.sleep) under Robolectric.
package com.evralia.stubs;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stands in for the device clock's SystemClock.sleep: Robolectric's paused clock returns at once,
 * which would make the app's heartbeat and reconnect loops spin. As Android's, it really waits
 * (divided by the system property stubs.sleepDivisor, default 1), through interrupts, which it keeps pending.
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
        long end = System.currentTimeMillis() + Math.max(1, ms / Long.getLong("stubs.sleepDivisor", 1L));
        boolean interrupted = false;
        for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }
}
