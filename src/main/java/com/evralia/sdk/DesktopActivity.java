package com.evralia.sdk;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.evralia.sdk.activity.BaseActivity;
import com.evralia.sdk.activity.GoogleSubscriptionActivity;
import com.evralia.sdk.dialog.CommonTowBtnDialog;
import com.evralia.sdk.dialog.DialogUtil;
import com.evralia.sdk.utils.StaticData;
import com.evralia.sdk.utils.ToastUtils;
import com.evralia.sdk.view.menu.QualityView;
import com.evralia.sdk.view.menu.ShortcutsView;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.module.qjdesktop.nvstream.jni.NvConnectionListener;
import com.module.qjdesktop.nvstream.jni.StreamListener;
import com.module.qjdesktop.nvstream.jni.VideoDecoderRenderer;
import com.welrarex.core.cache.SP;
import com.welrarex.core.event.EventBusBean;
import com.welrarex.core.log.L;
import com.zalbero.sdk.cn.bean.ConnectBean;
import com.zalbero.sdk.cn.config.RayConfig;
import com.zalbero.sdk.cn.config.StreamConfig;
import com.zalbero.sdk.cn.hard.CameraCapture;
import com.zalbero.sdk.cn.listener.RayStreamDataListener;
import com.zalbero.sdk.cn.view.event.TouchEventView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The remote desktop session. It starts the stream from its extras and the session values in
 * RayConfig/StreamConfig, shows the remote screen area with the remote cursor, sends hardware
 * keys, opens the quality and shortcuts menus, turns with the remote screen, shares this device's
 * camera while the remote side asks for it, and ends the stream when it closes.
 */
public class DesktopActivity extends BaseActivity implements NvConnectionListener, RayStreamDataListener, StreamListener {
    private static final String TAG = "DesktopActivity";

    // Android key code, Windows virtual-key code; letters, digits, keypad digits and F1-F12 are
    // ranges in toWinKey.
    private static final int[] WIN_KEYS = {
            KeyEvent.KEYCODE_ENTER, 0x0D, KeyEvent.KEYCODE_NUMPAD_ENTER, 0x0D, KeyEvent.KEYCODE_DEL, 0x08,
            KeyEvent.KEYCODE_FORWARD_DEL, 0x2E, KeyEvent.KEYCODE_TAB, 0x09, KeyEvent.KEYCODE_SPACE, 0x20,
            KeyEvent.KEYCODE_ESCAPE, 0x1B, KeyEvent.KEYCODE_DPAD_LEFT, 0x25, KeyEvent.KEYCODE_DPAD_UP, 0x26,
            KeyEvent.KEYCODE_DPAD_RIGHT, 0x27, KeyEvent.KEYCODE_DPAD_DOWN, 0x28,
            KeyEvent.KEYCODE_SHIFT_LEFT, 0xA0, KeyEvent.KEYCODE_SHIFT_RIGHT, 0xA1,
            KeyEvent.KEYCODE_CTRL_LEFT, 0xA2, KeyEvent.KEYCODE_CTRL_RIGHT, 0xA3,
            KeyEvent.KEYCODE_ALT_LEFT, 0xA4, KeyEvent.KEYCODE_ALT_RIGHT, 0xA5,
            KeyEvent.KEYCODE_META_LEFT, 0x5B, KeyEvent.KEYCODE_META_RIGHT, 0x5C,
            KeyEvent.KEYCODE_CAPS_LOCK, 0x14, KeyEvent.KEYCODE_NUM_LOCK, 0x90, KeyEvent.KEYCODE_SCROLL_LOCK, 0x91,
            KeyEvent.KEYCODE_PAGE_UP, 0x21, KeyEvent.KEYCODE_PAGE_DOWN, 0x22, KeyEvent.KEYCODE_MOVE_HOME, 0x24,
            KeyEvent.KEYCODE_MOVE_END, 0x23, KeyEvent.KEYCODE_INSERT, 0x2D, KeyEvent.KEYCODE_SYSRQ, 0x2C,
            KeyEvent.KEYCODE_BREAK, 0x13, KeyEvent.KEYCODE_MINUS, 0xBD, KeyEvent.KEYCODE_EQUALS, 0xBB,
            KeyEvent.KEYCODE_LEFT_BRACKET, 0xDB, KeyEvent.KEYCODE_RIGHT_BRACKET, 0xDD,
            KeyEvent.KEYCODE_BACKSLASH, 0xDC, KeyEvent.KEYCODE_SEMICOLON, 0xBA, KeyEvent.KEYCODE_APOSTROPHE, 0xDE,
            KeyEvent.KEYCODE_GRAVE, 0xC0, KeyEvent.KEYCODE_COMMA, 0xBC, KeyEvent.KEYCODE_PERIOD, 0xBE,
            KeyEvent.KEYCODE_SLASH, 0xBF, KeyEvent.KEYCODE_NUMPAD_DIVIDE, 0x6F, KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0x6A,
            KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 0x6D, KeyEvent.KEYCODE_NUMPAD_ADD, 0x6B, KeyEvent.KEYCODE_NUMPAD_DOT, 0x6E,
    };

    public DialogUtil mDialogUtil;
    private TouchEventView mTouchView;
    private View mShortcutsButton;
    private ShortcutsView mShortcutsView;
    // the change a free user asked for, applied once they come back from the upgrade page as pro
    private Runnable mPendingProAction;
    private boolean mSessionEnded;
    private final CameraCapture mCamera = new CameraCapture();

    private final VideoDecoderRenderer mRenderer = new VideoDecoderRenderer() {
        @Override
        public void stop() {
            L.i(TAG, "video stop");
        }

        @Override
        public void cleanup() {
            L.i(TAG, "video cleanup");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogUtil = new DialogUtil(this);
        setContentView(R.layout.activity_desktop);
        mTouchView = findViewById(R.id.desktop_screen);
        findViewById(R.id.desktop_quality).setOnClickListener(v -> new QualityView(this).showAtLocation(v, Gravity.CENTER, 0, 0));
        mShortcutsButton = findViewById(R.id.desktop_shortcuts);
        mShortcutsButton.setOnClickListener(v -> {
            mShortcutsView = new ShortcutsView(this);
            mShortcutsView.showAtLocation(v, Gravity.CENTER, 0, 0);
        });
        EventBus.getDefault().register(this);

        // ZalbeRoStream.startGame clears the touch type for desktop servers, so the session takes
        // the user's interaction mode from the SP copy FlutterPluginHelper saved at connect.
        RayConfig.isTouchType = SP.getBoolean(StaticData.EVRALIA_DESKTOP_ISTOUCH, RayConfig.isTouchType);
        ConnectJniUtil.setupBridge(mRenderer, this);
        ConnectJniUtil.setRayStreamDataListener(this);
        ConnectJniUtil.setStreamListener(this);
        ConnectJniUtil.startConnect(buildConnectBean());
    }

    // This screen's size in the session's orientation.
    private void measureScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        RayConfig.screenWidth = RayConfig.isHorScreen ? longSide : shortSide;
        RayConfig.screenHeight = RayConfig.isHorScreen ? shortSide : longSide;
    }

    private ConnectBean buildConnectBean() {
        measureScreen();
        ConnectBean bean = new ConnectBean();
        bean.gateway_tcp = RayConfig.gatewayIp;
        bean.gateway_tcp_port = RayConfig.gatewayPort;
        bean.server_adress = getIntent().getStringExtra("serverIp");
        bean.server_port = getIntent().getIntExtra("serverPort", 0);
        bean.authenticate_mode = RayConfig.authenticateMode;
        bean.authenticate_data1 = RayConfig.userPassword;
        bean.authenticate_data2 = RayConfig.authRandom;
        bean.fps = RayConfig.fpsValue;
        bean.bitrate = RayConfig.bitValue;
        // Without a video size from the session the stream is asked at this screen's size.
        bean.width = RayConfig.videoWidth > 0 ? RayConfig.videoWidth : RayConfig.screenWidth;
        bean.height = RayConfig.videoHeight > 0 ? RayConfig.videoHeight : RayConfig.screenHeight;
        bean.isEvraLia = StreamConfig.isEvraLia;
        bean.internalData = StreamConfig.internalData;
        // the audio renderer plays stereo
        bean.audioCount = 2;
        return bean;
    }

    /**
     * The upgrade dialog for a feature above the user's level: confirm opens the subscription
     * page, and the change runs when the user comes back as a pro user.
     */
    public void showNoProDialog(int titleRes, int msgRes, Runnable onPro, boolean isHd) {
        L.i(TAG, "showNoProDialog isHd", isHd);
        CommonTowBtnDialog dialog = new CommonTowBtnDialog(this);
        dialog.setCancelClickListener(null);
        dialog.setConfirmClickListener(v -> {
            mPendingProAction = onPro;
            startActivity(new Intent(this, GoogleSubscriptionActivity.class));
        });
        dialog.show(titleRes, msgRes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPendingProAction != null && StaticData.isProUser) {
            mPendingProAction.run();
        }
        mPendingProAction = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean eventBusBean) {
        switch (eventBusBean.flag) {
            case -855638049: // manualDisconnect
                L.i(TAG, "manualDisconnect");
                endSession();
                finish();
                break;
            case -855639316: // closeRemoteControllerMethod: val1 is the reason id
                L.i(TAG, "closeRemoteController", eventBusBean.val1, eventBusBean.obj1);
                ToastUtils.showToast(getString(R.string.desktop_session_closed, eventBusBean.val1));
                endSession();
                finish();
                break;
            case -855639345: // alertConnectCountLimited
                ToastUtils.showToast(R.string.desktop_connect_count_limited);
                break;
            case -855638102: // mouse and keyboard control off
                mTouchView.setInputEnable(false);
                break;
            case -855638097: // mouse and keyboard control on
                mTouchView.setInputEnable(true);
                break;
            case -855639340: // system control: the shortcuts menu holds the system operations
                boolean on = eventBusBean.val1 == 1;
                mShortcutsButton.setVisibility(on ? View.VISIBLE : View.GONE);
                if (!on && mShortcutsView != null) {
                    mShortcutsView.dismiss();
                }
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        short winKey = toWinKey(event.getKeyCode());
        if (winKey == -1 || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return super.dispatchKeyEvent(event);
        }
        if (mTouchView.isInputEnable()) {
            // 1 control, 2 shift, 4 alt, 8 meta; on a Mac the held meta key is Command
            int modifiers = (event.isCtrlPressed() ? 1 : 0) | (event.isShiftPressed() ? 2 : 0)
                    | (event.isAltPressed() ? 4 : 0) | (event.isMetaPressed() ? 8 : 0);
            ConnectJniUtil.macCommandLock = event.isMetaPressed();
            // 3 down, 4 up
            byte action = (byte) (event.getAction() == KeyEvent.ACTION_DOWN ? 3 : 4);
            ConnectJniUtil.sendKeyboard(winKey, action, (byte) modifiers, (short) event.getKeyCode());
        }
        return true;
    }

    private static short toWinKey(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            return (short) (0x41 + keyCode - KeyEvent.KEYCODE_A);
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return (short) (0x30 + keyCode - KeyEvent.KEYCODE_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return (short) (0x60 + keyCode - KeyEvent.KEYCODE_NUMPAD_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12) {
            return (short) (0x70 + keyCode - KeyEvent.KEYCODE_F1);
        }
        for (int i = 0; i < WIN_KEYS.length; i += 2) {
            if (WIN_KEYS[i] == keyCode) {
                return (short) WIN_KEYS[i + 1];
            }
        }
        return -1;
    }

    @Override
    public void loginOtherDevices() {
        runOnUiThread(() -> {
            ToastUtils.showToast(R.string.desktop_login_other_device);
            endSession();
            finish();
        });
    }

    @Override
    public void getMouseBitmap(Bitmap bitmap, int x, int y, boolean hasImage, boolean visible, boolean update) {
        runOnUiThread(() -> mTouchView.showCursor(bitmap, x, y, hasImage && visible));
    }

    @Override
    public void receiveUserCustomerMessage(byte[] msg, int msgLen) {
        L.i(TAG, "user message", msgLen, new String(msg, 0, msgLen, StandardCharsets.UTF_8));
    }

    // The remote side opens a url on this device.
    @Override
    public void receiveUrlMessage(byte[] byteMsg, int len) {
        String url = new String(byteMsg, 0, len, StandardCharsets.UTF_8);
        L.i(TAG, "url message", url);
        runOnUiThread(() -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                L.e(TAG, "no app opens " + url);
            }
        });
    }

    @Override
    public void receiveClipBoard(String clipData) {
        runOnUiThread(() -> getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText(TAG, clipData)));
    }

    @Override
    public void receiveScreenShot(Bitmap bitmap) {
        if (bitmap == null) {
            L.e(TAG, "screenshot could not be decoded");
            return;
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ToastUtils.showToast(getString(R.string.desktop_screenshot_saved, file.getPath()));
        } catch (IOException e) {
            L.e(TAG, L.getExceptionString(e));
        }
    }

    // The remote screen turned: the session turns with it, and the remote input size with it.
    @Override
    public void screenChanged(boolean portrait) {
        runOnUiThread(() -> {
            L.i(TAG, "screenChanged portrait", portrait);
            RayConfig.isHorScreen = !portrait;
            measureScreen();
            if (portrait == (RayConfig.inputWidth > RayConfig.inputHeight)) {
                int width = RayConfig.inputWidth;
                RayConfig.inputWidth = RayConfig.inputHeight;
                RayConfig.inputHeight = width;
            }
            mTouchView.fitStream();
            setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        });
    }

    @Override
    public void openCamera(int quality, int width, int height) {
        runOnUiThread(() -> mCamera.open(quality, width, height));
    }

    @Override
    public void closeCamera() {
        runOnUiThread(mCamera::close);
    }

    private void endSession() {
        if (mSessionEnded) {
            return;
        }
        mSessionEnded = true;
        EventBus.getDefault().unregister(this);
        mTouchView.destroy();
        ConnectJniUtil.release();
        ConnectJniUtil.cleanupBridge(false);
    }

    @Override
    protected void onDestroy() {
        endSession();
        super.onDestroy();
    }
}
