package com.evralia.sdk;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evralia.sdk.activity.LowPowerActivity;
import com.evralia.sdk.activity.WebViewActivity;
import com.evralia.sdk.utils.PowerUtils;
import com.server.cn.MainActivity;
import com.welrarex.core.log.L;
import com.zalbero.sdk.cn.config.TestConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class SmallCommandsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    private final FlutterCalls flutter = new FlutterCalls(host.get());

    @After
    public void tearDown() {
        host.destroy();
        shadowOf(app).checkActivities(false);
        TestConfig.testWriteVideoStream = false;
        L.isWirteLog2 = false;
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesOpenAndClose() {
        assertEquals(true, flutter.call("goLowPowerPage", null));
        assertEquals(LowPowerActivity.class.getName(), started().getComponent().getClassName());
        flutter.call("gotoWebView", "https://example.com/terms");
        try (ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started()).setup()) {
            WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("https://example.com/terms", shadowOf(web).getLastLoadedUrl());
            flutter.call("closeWebView", null);
            assertTrue(page.get().isFinishing());
        }
        flutter.call("showExitDialog", null);
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
        flutter.call("linkingcloseControlledServiceTip", null);
        assertEquals(app.getString(R.string.controlled_permission_change), ShadowToast.getTextOfLatestToast());
        flutter.call("openAliPayApp", "alipays://platformapi/startapp?appId=1");
        assertEquals("alipays://platformapi/startapp?appId=1", started().getDataString());
        // a url that no app opens is only logged
        shadowOf(app).checkActivities(true);
        assertEquals(true, flutter.call("openAliPayApp", "nosuchapp://pay"));
        assertNull(started());
    }

    @Test
    public void batteryWhiteListAndAntiSleep() throws Exception {
        assertEquals(false, flutter.call("hasBatteryWhiteList", null));
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, flutter.call("hasBatteryWhiteList", null));
        flutter.call("changeBatteryWhiteList", null);
        Intent ask = started();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());

        flutter.call("setAntiSleepMode", true);
        assertTrue((host.get().getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
        // the timer takes its first wake lock at once
        for (int i = 0; i < 100 && (ShadowPowerManager.getLatestWakeLock() == null
                || !ShadowPowerManager.getLatestWakeLock().isHeld()); i++) Thread.sleep(20);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        flutter.call("setAntiSleepMode", false);
        assertFalse(lock.isHeld());
        assertEquals(0, host.get().getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);

        // switched on twice, then off: the first timer stops too
        flutter.call("setAntiSleepMode", true);
        Timer first = ReflectionHelpers.getStaticField(PowerUtils.class, "timer");
        flutter.call("setAntiSleepMode", true);
        flutter.call("setAntiSleepMode", false);
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void bootLaunchesTheAppOnlyWithAutoStart() {
        assertEquals(true, flutter.call("setAutoStart", true));
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent launch = started();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("isBoot", false));
        flutter.call("setAutoStart", false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(started());
    }

    @Test
    public void infoCalls() {
        assertEquals("Android 15", flutter.call("getPlatformVersion", null));
        assertEquals("official", flutter.call("channelName", null));
        assertEquals("", flutter.call("getSdcardPath", null));
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                flutter.call("getSdcardPath", null));
        assertEquals("", flutter.call("getHarmonyVersionInfo", null));
        assertEquals(true, flutter.call("setRemoteConnectType", 2));
        assertEquals("error NumberFormatException", flutter.call("setRemoteConnectType", "two"));
        assertSame(FlutterCalls.NOT_IMPLEMENTED, flutter.call("noSuchMethod", null));
    }

    @Test
    public void settingsBroadcastSetsOnlyTheFlagsItCarries() {
        broadcast(new Intent("com.ray.settings").putExtra("testWriteVideoStream", true));
        assertTrue(TestConfig.testWriteVideoStream);
        assertFalse(L.isWirteLog2);
        broadcast(new Intent("com.ray.settings").putExtra("writeLog", true));
        assertTrue(TestConfig.testWriteVideoStream);
        assertTrue(L.isWirteLog2);
    }
}
