package com.evralia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;

import com.evralia.sdk.oaid.PushMessageService;
import com.oaid.provider.OaidProvider;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    private final FlutterCalls flutter = new FlutterCalls(host.get());

    @After
    public void tearDown() {
        host.destroy();
        OaidProvider.setOaid(null);
        JPushInterface.setRegistrationID(null);
        PushMessageService.jpushId = null;
        System.clearProperty("stubs.sleepDivisor");
        forget();
    }

    /** The app forgets the id it found (it keeps it for the process). */
    private static void forget() {
        ReflectionHelpers.setStaticField(FlutterPluginHelper.class, "uniqueId", null);
    }

    /** Asks for the id; returns the type 0 report once the lookup thread sent it. */
    private String lookUp() throws InterruptedException {
        assertEquals(true, flutter.call("getDeviceIdentifier", null));
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            synchronized (flutter) {
                List<Object> reports = new ArrayList<>();
                for (Object[] call : flutter.toFlutter) {
                    if (call[0].equals("androidDeviceIdentifier")) reports.add(call[1]);
                }
                for (Object report : reports) {
                    if (!((List<?>) report).get(0).equals(0)) continue;
                    // no IMEI on SDK 35
                    assertTrue(reports.contains(Arrays.asList(1, "")));
                    flutter.toFlutter.clear();
                    return (String) ((List<?>) report).get(1);
                }
            }
        }
        fail("no device id reported");
        return null;
    }

    @Test
    public void reportsTheOaidAndKeepsIt() throws Exception {
        OaidProvider.setOaid("A1B2-C3D4");
        JPushInterface.setRegistrationID("1a0018970a");
        assertEquals("OAID-A1B2-C3D4", lookUp());
        // found once: the next call does not look again
        OaidProvider.setOaid("E5F6");
        assertEquals("OAID-A1B2-C3D4", lookUp());
    }

    @Test
    public void fallsThroughToThePushIds() throws Exception {
        // an all-zero OAID counts as none
        OaidProvider.setOaid("0000-0000-0000");
        JPushInterface.setRegistrationID("1a0018970a");
        assertEquals("JPUSH-1a0018970a", lookUp());
        forget();
        PushMessageService.jpushId = "170976fa8a";
        assertEquals("JPUSH-170976fa8a", lookUp());
        forget();
        PushMessageService.jpushId = null;
        JPushInterface.setRegistrationID(null);
        // the registration id is polled five times a second apart, here ten times faster
        System.setProperty("stubs.sleepDivisor", "10");
        assertEquals("", lookUp());
        forget();
        // the push service registers while the id is polled
        new Thread(() -> {
            SystemClock.sleep(2500);
            new PushMessageService().onRegister(host.get(), "170976fa8a");
        }).start();
        assertEquals("JPUSH-170976fa8a", lookUp());
    }
}
