package com.server.cn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.evralia.sdk.FlutterCalls;
import com.evralia.sdk.R;
import com.evralia.stubs.ProjectionConsent;
import com.evralia.stubs.ShadowMirroredVirtualDisplay;
import com.server.cn.config.CheckAppConfig;
import com.server.cn.config.LConfig;
import com.server.cn.service.CaptureService;
import com.server.cn.service.InputAccessibilityService;
import com.server.cn.service.MyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControlledSideTest {
    private MainActivity launcher;
    private ShadowApplication app;
    private FlutterCalls flutter;

    @Before
    public void setUp() {
        launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = shadowOf(launcher.getApplication());
        flutter = new FlutterCalls(launcher);
    }

    @After
    public void tearDown() {
        flutter.call("stopServices", null);
    }

    @Test
    public void launcherAsksForMicrophoneThenScreenCaptureAndFinishesAfterTheResult() {
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        launcher.onRequestPermissionsResult(0, mic, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextRequest());
        launcher.onRequestPermissionsResult(0, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult capture = nextRequest();
        assertEquals(1, capture.requestCode);
        assertTrue(capture.intent.filterEquals(
                launcher.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent()));
        shadowOf(launcher).receiveResult(capture.intent, Activity.RESULT_OK, ProjectionConsent.accepted());
        assertTrue(launcher.isFinishing());
        assertEquals(Arrays.asList(1, true), flutter.last("evraliaControlledLinkEvent"));
        assertEquals(Activity.RESULT_OK, started(CaptureService.class).getIntExtra("code", 0));

        // Microphone granted before: the capture request opens at once.
        flutter.call("stopServices", null);
        app.grantPermissions(mic);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertEquals(1, nextRequest().requestCode);
    }

    @Test
    public void flutterSetsUpTheControlledSideAndReadsItsPermissions() {
        assertEquals(true, flutter.call("openControlledInit", null));
        assertEquals(launcher.getApplicationContext(), LConfig.sContext);
        assertTrue(LConfig.vedioWidth > 0 && LConfig.vedioHeight > 0);
        assertNotNull(started(MyService.class));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        flutter.call("setCheckApp", true);
        assertTrue(CheckAppConfig.isCheckOpenApp);

        flutter.call("checkAndroidPermission", null);
        assertEquals(Arrays.asList(2, false), eventBeforeLast());
        assertEquals(Arrays.asList(1, false), flutter.last("evraliaControlledLinkEvent"));
        flutter.call("openAuxiliaryPer", null);
        assertTrue(startedAction(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        Settings.Secure.putString(launcher.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/.Service:" + new ComponentName(launcher, InputAccessibilityService.class).flattenToString());
        flutter.call("checkAndroidPermission", null);
        assertEquals(Arrays.asList(2, true), eventBeforeLast());
        flutter.call("openAuxiliaryPer", null);
        assertFalse(startedAction(Settings.ACTION_ACCESSIBILITY_SETTINGS));

        flutter.call("closeControlledService", null);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(MyService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ShadowMirroredVirtualDisplay.class)
    public void screenCaptureIsRefusedPendingOrGrantedAndItsImageGoesToFlutter() {
        assertEquals(true, flutter.call("openRecordPer", null));
        IntentForResult request = nextRequest();
        assertEquals(true, flutter.call("openRecordPer", null));
        assertNull(nextRequest());
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(1, false), flutter.last("evraliaControlledLinkEvent"));
        assertNull(started(CaptureService.class));

        flutter.call("openRecordPer", null);
        shadowOf(launcher).receiveResult(nextRequest().intent, Activity.RESULT_OK, ProjectionConsent.accepted());
        assertEquals(Arrays.asList(1, true), flutter.last("evraliaControlledLinkEvent"));
        ServiceController<CaptureService> capture =
                Robolectric.buildService(CaptureService.class, started(CaptureService.class)).create().startCommand(0, 1);
        assertNotNull(shadowOf(capture.get()).getLastForegroundNotification());
        assertEquals(false, flutter.call("openRecordPer", null));
        shadowOf(Looper.getMainLooper()).idle();
        flutter.call("getScreenImage", 80);
        byte[] jpeg = (byte[]) flutter.last("setScreenImage");
        assertEquals(0xD8FF, (jpeg[0] & 0xFF) | (jpeg[1] & 0xFF) << 8);

        flutter.call("stopServices", null);
        assertEquals(CaptureService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        flutter.call("checkAndroidPermission", null);
        assertEquals(Arrays.asList(1, false), flutter.last("evraliaControlledLinkEvent"));
        capture.destroy();
    }

    @Test
    public void overlayPermissionIsAskedAndTheWarningWindowNeedsIt() {
        assertEquals(false, flutter.call("hasFloatingWindowPermission", null));
        flutter.call("applyFloatingWindowPermission", null);
        IntentForResult request = nextRequest();
        assertEquals(2, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        flutter.call("notifyShowWarningWindow", null);
        assertFalse(warningShown());
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(true, flutter.call("hasFloatingWindowPermission", null));
        flutter.call("notifyShowWarningWindow", null);
        assertTrue(warningShown());
        flutter.call("stopServices", null);
        assertFalse(warningShown());
    }

    /** Past plain starts and permission requests. */
    private IntentForResult nextRequest() {
        IntentForResult next;
        do {
            next = shadowOf(launcher).getNextStartedActivityForResult();
        } while (next != null && (next.requestCode < 0
                || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())));
        return next;
    }

    private Intent started(Class<?> service) {
        for (Intent next; (next = app.getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(service.getName())) return next;
        }
        return null;
    }

    private boolean startedAction(String action) {
        for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
            if (action.equals(next.getAction())) return true;
        }
        return false;
    }

    private Object eventBeforeLast() {
        return flutter.toFlutter.get(flutter.toFlutter.size() - 2)[1];
    }

    private boolean warningShown() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root instanceof TextView && ((TextView) root).getText().equals(launcher.getText(R.string.controlled_warning_text))) return true;
        }
        return false;
    }
}
