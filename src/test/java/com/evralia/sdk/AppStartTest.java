package com.evralia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evralia.sdk.config.PermissionUtil;
import com.server.cn.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appBootsThroughItsManifestAndTheLauncherShowsItsButton() {
        MApp app = (MApp) RuntimeEnvironment.getApplication();
        // onCreate ran to its end: the context, the platform permission and the EventBus subscriber are set.
        assertSame(app, MApp.mContext);
        assertTrue(PermissionUtil.getPlatformPermission() != null);
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(app));

        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            android.view.ViewGroup content = controller.get().findViewById(android.R.id.content);
            Button button = (Button) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
            assertEquals("测试录屏", button.getText().toString());
            // the launcher asks for the microphone first
            assertEquals(Manifest.permission.RECORD_AUDIO,
                    shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
        }
    }
}
