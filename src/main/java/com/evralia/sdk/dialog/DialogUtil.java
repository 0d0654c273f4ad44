package com.evralia.sdk.dialog;

import com.evralia.sdk.R;
import com.evralia.sdk.activity.BaseActivity;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;
import com.welrarex.core.log.L;

import java.nio.charset.StandardCharsets;

/**
 * The session's confirm dialogs for restarting and shutting down the remote machine. On confirm
 * the operation goes to the remote side as a user message carrying its action name, the name the
 * shortcut store gives these two operations (ShortcutsUtils.getWinOperationList).
 */
public class DialogUtil {
    private static final String TAG = "DialogUtil";
    private static final String ACTION_RESTART = "DeviceRestart";
    private static final String ACTION_SHUTDOWN = "Shutdown";

    private final BaseActivity mActivity;

    public DialogUtil(BaseActivity activity) {
        mActivity = activity;
    }

    public void showRestartDialogView() {
        showConfirm(R.string.evralia_desktop_restart, R.string.desktop_restart_tips, ACTION_RESTART);
    }

    public void showShutDownDialogView() {
        showConfirm(R.string.evralia_desktop_diykey_stop, R.string.desktop_shutdown_tips, ACTION_SHUTDOWN);
    }

    private void showConfirm(int title, int tips, String action) {
        CommonTowBtnDialog dialog = new CommonTowBtnDialog(mActivity);
        dialog.setCancelClickListener(null);
        dialog.setConfirmClickListener(v -> {
            L.i(TAG, "send", action);
            byte[] msg = action.getBytes(StandardCharsets.UTF_8);
            ConnectJniUtil.sendUserCustomMessage(msg.length, msg);
        });
        dialog.show(title, tips);
    }
}
