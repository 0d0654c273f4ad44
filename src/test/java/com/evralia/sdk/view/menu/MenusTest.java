package com.evralia.sdk.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.evralia.sdk.DesktopActivity;
import com.evralia.sdk.FlutterCalls;
import com.evralia.sdk.R;
import com.evralia.sdk.bean.ShortcutsBean;
import com.evralia.sdk.config.EvraliaConfig;
import com.evralia.sdk.utils.ShortcutsUtils;
import com.evralia.sdk.utils.StaticData;
import com.welrarex.core.cache.SP;
import com.evralia.stubs.ShadowQdpBigger;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    private final FlutterCalls flutter = new FlutterCalls(Robolectric.buildActivity(Activity.class).setup().get());
    private ActivityController<DesktopActivity> session;

    @After
    public void tearDown() {
        session.destroy();
        ShadowQdpBigger.reset();
        RayConfig.isHideReboot = false;
        RayConfig.autoBitrate = EvraliaConfig.sIsEnterprise = EvraliaConfig.sIsDiyFrame = StaticData.isProUser = false;
        RayConfig.serverType = ServerType.WIN;
        ShortcutsUtils.setDiyKeyList(new ArrayList<>(), ServerType.WIN);
        ShortcutsUtils.setDiyKeyList(new ArrayList<>(), ServerType.MAC);
    }

    /** Connects as Flutter does; opens the session. */
    private DesktopActivity connect(int level) {
        flutter.call("notifyUserLevelChange", level);
        Map<String, Object> map = new HashMap<>(Map.of("peerDeviceCode", "p", "sdnId", "a", "proPort", 9000,
                "token", "t", "serverEnv", "test", "handle", 1L, "userConnectSettings", "{\"selectedBitrate\": 1000}"));
        flutter.call("connectRemoteDesktop", map);
        session = Robolectric.buildActivity(DesktopActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        return session.get();
    }

    private static PopupWindow open(DesktopActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static RecyclerView rows(PopupWindow popup) {
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static void click(PopupWindow popup, int position) {
        rows(popup).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void qualityRowsChangeBitrateTellEngineAndFlutterAndMoveTick() {
        PopupWindow quality = open(connect(1), R.id.desktop_quality);
        click(quality, 1);
        assertEquals(5000, RayConfig.bitValue);
        assertEquals(5000, SP.getInt("maxBitValue", 0));
        assertEquals(2, flutter.last("functionReport"));
        assertEquals(5000, ((Map<?, ?>) flutter.last("recordUserConnectSettings")).get("selectedBitrate"));
        assertTrue(ShadowQdpBigger.calls.contains("sendVideoSettings fps=30 bitrate=5000"));
        assertTrue(rows(quality).findViewHolderForAdapterPosition(1).itemView.isSelected());
        click(quality, 4);
        assertTrue(RayConfig.autoBitrate && SP.getBoolean("autoBitrate", false));
        assertEquals(500, RayConfig.minBitValue);
        assertTrue(rows(quality).findViewHolderForAdapterPosition(4).itemView.isSelected());
        click(quality, 0);
        assertFalse(RayConfig.autoBitrate);
        assertEquals(1000, RayConfig.bitValue);
        assertEquals(1000, RayConfig.maxBitValue);
    }

    @Test
    public void freeUserUpgradeDialogCustomTicksAndPhoneRows() {
        DesktopActivity activity = connect(2);
        PopupWindow quality = open(activity, R.id.desktop_quality);
        click(quality, 1);
        assertEquals(activity.getString(R.string.quality_msg), ((TextView) dialog().findViewById(R.id.dialog_content)).getText());
        dialog().findViewById(R.id.dialog_cancel).performClick();
        click(quality, 2);
        assertEquals(1000, RayConfig.bitValue);
        // back before the custom view exists
        View back = new View(activity);
        back.setId(R.id.back_layout);
        ((QualityView) quality).onClick(back);
        click(quality, 3);
        SeekBar ticks = quality.getContentView().findViewById(R.id.bit_diy_seekbar);
        assertEquals(1, ticks.getMax());
        quality.dismiss();

        StaticData.isProUser = true;
        quality = open(activity, R.id.desktop_quality);
        click(quality, 3);
        ticks = quality.getContentView().findViewById(R.id.bit_diy_seekbar);
        assertEquals(7, ticks.getMax());
        ticks.setProgress(6);
        assertEquals(15000, RayConfig.bitValue);
        assertTrue(ShadowQdpBigger.calls.contains("setVedioBitrateRange min=500 max=15000"));
        quality.getContentView().findViewById(R.id.back_layout).performClick();
        assertTrue(rows(quality).findViewHolderForAdapterPosition(3).itemView.isSelected());
        quality.dismiss();

        RayConfig.serverType = ServerType.ANDROID;
        quality = open(activity, R.id.desktop_quality);
        assertEquals(4, rows(quality).getAdapter().getItemCount());
        // a phone server has no custom row: row 3 is auto
        click(quality, 3);
        assertTrue(RayConfig.autoBitrate && rows(quality).findViewHolderForAdapterPosition(3).itemView.isSelected());
    }

    @Test
    public void shortcutsHideRowsSendKeysAndConfirmShutdown() {
        RayConfig.isHideReboot = true;
        PopupWindow shortcuts = open(connect(1), R.id.desktop_shortcuts);
        assertEquals(4, rows(shortcuts).getAdapter().getItemCount());
        for (int row : new int[]{0, 2, 3}) click(shortcuts, row);
        int n = flutter.toFlutter.size();
        assertEquals("evraliaLock evraliaCtrlAltDel evraliaTaskManager", flutter.toFlutter.get(n - 3)[0] + " "
                + flutter.toFlutter.get(n - 2)[0] + " " + flutter.toFlutter.get(n - 1)[0]);
        click(shortcuts, 1);
        assertFalse(shortcuts.isShowing());
        dialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1, ShadowQdpBigger.calls("sendUserCustomMessage msg=" + Arrays.toString("Shutdown".getBytes()).replace(" ", "")).size());
    }

    @Test
    public void enterpriseRestartAsksFlutterAndIsDeniedOnFalse() {
        EvraliaConfig.sIsEnterprise = true;
        DesktopActivity activity = connect(1);
        PopupWindow shortcuts = open(activity, R.id.desktop_shortcuts);
        flutter.answers.put("checkPermission", false);
        click(shortcuts, 1);
        assertEquals("remote:reboot", flutter.last("checkPermission"));
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog() == null && shortcuts.isShowing());
        flutter.answers.put("checkPermission", true);
        click(shortcuts, 2);
        assertEquals("remote:shutdown", flutter.last("checkPermission"));
        assertFalse(shortcuts.isShowing());
        assertTrue(dialog() != null);
    }

    @Test
    public void shortcutStoreLoadsFromFlutterAtConnectAndSavesBack() {
        flutter.answers.put("getShortcutKeyConfiguration", "Copy:::::Ctrl,*,*,C&&&===---Paste:::::Ctrl,*,*,V");
        connect(1);
        assertEquals(Arrays.asList(new ShortcutsBean("Ctrl+C", "Copy", 0), new ShortcutsBean("Ctrl+V", "Paste", 0)),
                ShortcutsUtils.getDiyKeyList(ServerType.MAC));
        ShortcutsUtils.saveData();
        Map<?, ?> saved = (Map<?, ?>) flutter.last("saveShortcutKeyConfiguration");
        assertEquals(2, saved.get("remoteType"));
        ShortcutsUtils.init((String) saved.get("json"), ServerType.WIN);
        assertEquals(ShortcutsUtils.getDiyKeyList(ServerType.MAC), ShortcutsUtils.getDiyKeyList(ServerType.WIN));

        ShortcutsUtils.init("Copy:::::Ctrl+C", ServerType.WIN);
        assertEquals(Arrays.asList(new ShortcutsBean("Ctrl+C", "Copy", 0)), ShortcutsUtils.getDiyKeyList(ServerType.WIN));
        ShortcutsUtils.setDiyKeyList(new ArrayList<>(), ServerType.MAC);
        ShortcutsUtils.init("", ServerType.MAC);
        assertEquals(17, ShortcutsUtils.getDiyKeyList(ServerType.MAC).size());
    }
}
