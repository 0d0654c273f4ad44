package com.evralia.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evralia.sdk.FlutterCalls;
import com.evralia.sdk.MApp;
import com.evralia.sdk.bean.UserSetting;
import com.evralia.sdk.config.permission.*;
import com.evralia.sdk.utils.StaticData;
import com.evralia.stubs.ShadowQdpBigger;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.ServerType;
import com.zalbero.sdk.cn.config.bean.StreamConf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    public static class EvraLiaApp extends MApp {
        @Override
        public boolean isEvraLia() {
            return true;
        }
    }

    @After
    public void tearDown() {
        EvraliaConfig.sIsEvraLia = EvraliaConfig.sIsPrivatized = EvraliaConfig.sIsEnterprise = false;
        EvraliaConfig.sIsAvicaEnterprise = EvraliaConfig.sIsAvica = EvraliaConfig.isPendingUser = false;
        PermissionUtil.init();
        StaticData.isProUser = EvraliaConfig.sIsDiyFrame = false;
        RayConfig.isHideReboot = false;
        RayConfig.serverType = ServerType.WIN;
        ShadowQdpBigger.reset();
    }

    private static Map<String, Object> member(int memberType, String permissions) {
        Map<String, Object> map = new HashMap<>(Map.of("memberType", memberType));
        map.put("permissions", permissions);
        return map;
    }

    @Test
    @Config(application = EvraLiaApp.class)
    public void flutterSetsLevelAndMembershipAndConnectAppliesThem() {
        FlutterCalls flutter = new FlutterCalls(Robolectric.buildActivity(Activity.class).setup().get());
        flutter.call("notifyUserLevelChange", 1);
        assertTrue(StaticData.isProUser);
        flutter.call("notifyUserLevelChange", 2);
        assertFalse(StaticData.isProUser);

        EvraLiaPermission permission = (EvraLiaPermission) PermissionUtil.getPlatformPermission();
        flutter.call("refreshMemberPermission", member(5, "{\"isPendingUser\": true, \"isHideReboot\": true,"
                + " \"userMemberPermission\": \"{\\\"quality\\\": 2, \\\"connectModel\\\": 1}\"}"));
        assertTrue(EvraliaConfig.isPendingUser && RayConfig.isHideReboot);
        assertEquals(2, permission.quality());
        assertEquals(9, permission.getMemberType());
        // null permissions: no change
        flutter.call("refreshMemberPermission", member(4, null));
        assertTrue(EvraliaConfig.isPendingUser && permission.quality() == 2);

        Map<String, Object> session = new HashMap<>(Map.of("peerDeviceCode", "p", "sdnId", "a", "proPort", 9000,
                "token", "t", "serverEnv", "test", "handle", 1L, "typeIndex", 1));
        session.put("userConnectSettings", "{\"selectedBitrate\": 8000, \"selectedFramerate\": 144,"
                + " \"currentConnectMode\": {\"connectMode\": 2}, \"is3DCursorMode\": true}");
        flutter.call("connectRemoteDesktop", session);
        assertEquals(5000, RayConfig.bitValue);
        assertEquals(60, RayConfig.fpsValue);
        assertEquals(0, EvraliaConfig.sCurrentConnectMode.getValue().connectMode);
        assertFalse(RayConfig.sIs3DCursorMode);
        // phone server: no shortcut lists
        assertTrue(flutter.last("getShortcutKeyConfiguration") == null);
    }

    private static void assertCaps(BasePlatformPermission p, int fps, int bitrate, int custom, int wantFps, int wantBitrate) {
        UserSetting setting = new UserSetting();
        setting.selectedFramerate = fps;
        setting.selectedBitrate = bitrate;
        setting.customizedBitrate = custom;
        StreamConf conf = p.initVideoParams(setting);
        assertEquals(wantFps, conf.getFps());
        assertEquals(wantBitrate, conf.getBitrate());
    }

    @Test
    public void videoParamsAreCappedByQualityTierAndForcedLowForFreeUsersAndPhones() {
        EvraLiaPermission evraLia = new EvraLiaPermission();
        int[][] tiers = {{2, 60, 5000}, {3, 144, 20000}, {1, 30, 1000}, {9, 30, 1000}};
        for (int[] tier : tiers) {
            evraLia.mMemberPermissionConfig.quality = tier[0];
            assertCaps(evraLia, 200, 30000, 0, tier[1], tier[2]);
        }
        evraLia.mMemberPermissionConfig.quality = 3;
        assertCaps(evraLia, 0, 0, 15000, 30, 15000);
        assertTrue(EvraliaConfig.sIsDiyFrame);

        BasePlatformPermission base = new DefaultPermission();
        assertCaps(base, 144, 8000, 0, 30, 1000);
        StaticData.isProUser = true;
        assertCaps(base, 144, 8000, 12000, 144, 12000);
        RayConfig.serverType = ServerType.ANDROID;
        assertCaps(base, 144, 8000, 12000, 30, 1000);
        assertFalse(EvraliaConfig.sIsDiyFrame);
    }

    private static BasePlatformPermission init() {
        PermissionUtil.init();
        return PermissionUtil.getPlatformPermission();
    }

    @Test
    public void eachVariantGetsItsPermissionAndItsRules() {
        EvraliaConfig.sIsEvraLia = true;
        assertTrue(init() instanceof EvraLiaPermission);
        EvraliaConfig.sIsAvica = true;
        BasePlatformPermission avica = init();
        avica.initData(member(1, null));
        assertTrue(StaticData.isProUser && avica.isUnableToUpgrade());
        avica.initData(member(0, null));
        assertFalse(StaticData.isProUser);
        EvraliaConfig.sIsAvicaEnterprise = true;
        assertTrue(init() instanceof AvicaEnterprisePermission);
        EvraliaConfig.sIsEnterprise = true;
        BasePlatformPermission enterprise = init();
        enterprise.initData(member(11, null));
        assertTrue(StaticData.isProUser && !enterprise.showFpsMenu());
        assertEquals(15000, enterprise.hasMaxBitrate());
        EvraliaConfig.sIsPrivatized = true;
        assertEquals(3, init().getConnectMode());
    }
}
