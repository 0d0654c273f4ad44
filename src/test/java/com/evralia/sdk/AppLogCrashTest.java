package com.evralia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evralia.sdk.config.PermissionUtil;
import com.evralia.stubs.ShadowQdpBigger;
import com.tencent.bugly.crashreport.CrashReport;
import com.welrarex.core.event.EventBusUtil;
import com.welrarex.core.log.L;
import com.welrarex.core.log.Utils;
import com.welrarex.core.util.SdUtil;
import com.zalbero.sdk.cn.config.RayConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLogCrashTest {
    private final MApp app = (MApp) RuntimeEnvironment.getApplication();
    private final int gatewayPort = RayConfig.gatewayPort;

    @After
    public void tearDown() {
        ShadowQdpBigger.reset();
        RayConfig.gatewayPort = gatewayPort;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /** Today's folder under the app's log root, where the day logs go. */
    private String today() {
        return new File(Utils.getLogPath(SdUtil.getSdPath(app), "log.txt")).getParent();
    }

    @Test
    public void logLinesAndTheEngineLogGoToTodaysFolder() throws Exception {
        L.i("LogTest", "hello log");
        assertTrue(read(today() + "/log.txt").contains("INFO LogTest ----> hello log"));
        List<String> engine = ShadowQdpBigger.calls("initLog");
        assertEquals("initLog path=" + today() + "/c.log", engine.get(engine.size() - 1));
    }

    @Test
    public void crashReportIsKeptUntilFlutterPurgesIt() throws Exception {
        FlutterCalls flutter = new FlutterCalls(Robolectric.buildActivity(Activity.class).setup().get());
        // the callback MApp.initBugly handed to the crash reporter, as the reporter holds it
        CrashReport.CrashHandleCallback callback =
                (CrashReport.CrashHandleCallback) com.tencent.bugly.proguard.at.a().y;
        callback.onCrashHandleStart(0, "java.lang.IllegalStateException", "first", "at A");
        Map<String, String> extra = callback.onCrashHandleStart(0, "java.lang.IllegalStateException", "second", "at B");
        String report = read(L.getLastCrashLogDir());
        // only the latest crash is kept; the same JSON goes with the upload
        assertEquals("second", new JSONObject(report).getString("errorMessage"));
        assertEquals(report.trim(), extra.get("CrashReport"));

        assertEquals(true, flutter.call("hasPendingCrashReport", null));
        assertEquals(today(), flutter.call("getCrashReportInfo", null));
        assertEquals(true, flutter.call("purgePendingCrashReport", null));
        String copy = read(L.getLastCrashLogDir().replace("last_crash.txt", "last_crash_copy.txt"));
        assertTrue(copy.startsWith(report) && copy.contains("最后raylink上报的时间"));
        assertFalse(new File(L.getLastCrashLogDir()).exists());
        assertEquals(false, flutter.call("hasPendingCrashReport", null));
        // purging with nothing pending is only logged
        assertEquals(true, flutter.call("purgePendingCrashReport", null));
    }

    @Test
    public void gatewayPortEventResetsTheEngineGateway() {
        EventBusUtil.post(-570425345, 45003);
        assertEquals(45003, RayConfig.gatewayPort);
        // every earlier test's MApp is still registered on the bus, so look at the last call only
        List<String> calls = ShadowQdpBigger.calls("resetGateway");
        assertEquals("resetGateway gateway=127.0.0.1:45003", calls.get(calls.size() - 1));
        EventBusUtil.post(-570425345, 0);
        assertEquals(calls, ShadowQdpBigger.calls("resetGateway"));
    }

    @Test
    public void appLanguageFollowsThePlatformPermission() {
        Locale locale = PermissionUtil.getPlatformPermission().getLocale();
        assertEquals(locale, app.getResources().getConfiguration().getLocales().get(0));
        try (ActivityController<DesktopActivity> desktop = Robolectric.buildActivity(DesktopActivity.class).setup()) {
            Resources res = desktop.get().getResources();
            Configuration system = new Configuration(res.getConfiguration());
            system.setLocale(Locale.FRANCE);
            res.updateConfiguration(system, res.getDisplayMetrics());
            // a system language change: the app language is applied again (here the activity
            // shares the app's Resources)
            app.onConfigurationChanged(system);
            assertEquals(locale, res.getConfiguration().getLocales().get(0));
        }
    }
}
