/*
 * Shows a loading dialog that can't be cancelled, with a message and three indicators that light
 * up in turn. show() stores the message resource, adds the fragment at once with showNow, and
 * posts the first delayed tick. Each tick lights the next indicator and posts another, so the loop
 * repeats every 300 ms. It stops when hide() or onDestroy() removes the pending messages. The text
 * is read from the stored id only in onCreateView.
 */
package com.evralia.sdk.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evralia.sdk.R;
import com.evralia.sdk.activity.BaseActivity;
import com.evralia.sdk.databinding.LayoutGoogleLoadingBinding;

public class GooglePendingDialog extends DialogFragment {

    public static final String TAG = "GooglePendingDialog";

    /**
     * Delay between indicator steps, so a full cycle over the three indicators takes 900 ms.
     */
    public static final int ANIMATION_DELAY_MILLIS = 300;
    private int mMsgId;
    private LayoutGoogleLoadingBinding mBinding;
    private final BaseActivity mBaseActivity;

    /**
     * Index of the lit indicator; startAnimation keeps it in the range 0 to 2.
     */
    private int mCurrentSelected;
    private static final int MSG_ANIMATION_LOADING = 1;

    /**
     * Uses the main looper so that each tick changes the indicator views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ANIMATION_LOADING:
                    startAnimation();
                default:
                    break;
            }

        }
    };

    public GooglePendingDialog(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
    }

    /**
     * For the fragment manager, which restores the dialog when the activity is recreated. The
     * activity then shows its own dialog again, so the restored one closes.
     */
    public GooglePendingDialog() {
        this(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBaseActivity == null) {
            dismissAllowingStateLoss();
        }
    }

    private void startAnimation() {
        // Worked example: 2 becomes 3 and resets to 0, giving 1, 2, 0, 1 and so on. Starting from
        // 0, the first tick lights the second indicator.
        mCurrentSelected += 1;
        if (mCurrentSelected >= 3) {
            mCurrentSelected = 0;
        }
        changeIndicatorState(mCurrentSelected);
        // Reschedules itself, so the chain continues until the pending messages are removed.
        mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_LOADING, ANIMATION_DELAY_MILLIS);
    }

    private void changeIndicatorState(int selected) {
        mBinding.pageIndicator1.setSelected(selected == 0);
        mBinding.pageIndicator2.setSelected(selected == 1);
        mBinding.pageIndicator3.setSelected(selected == 2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = LayoutGoogleLoadingBinding.inflate(inflater, container, true);
        mBinding.msg.setText(mMsgId);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }
        // Back presses and outside taps can't close it, so it ends only through hide() or another
        // dismissal.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any queued tick here so none reaches the binding after the fragment is
        // destroyed.
        mHandler.removeMessages(MSG_ANIMATION_LOADING);
    }

    /**
     * Stores the message even when the dialog is already shown, but the text is only read when
     * the view is created.
     */
    public void show(int msgId) {
        mMsgId = msgId;
        // When the dialog is already added, only the new id is stored. No second show and no
        // second tick chain start.
        if (isAdded()) {
            return;
        }
        // showNow commits the transaction at once, so isAdded() is true for any later call.
        showNow(mBaseActivity.getSupportFragmentManager(), TAG);
        mHandler.sendEmptyMessageDelayed(MSG_ANIMATION_LOADING, ANIMATION_DELAY_MILLIS);
    }

    public void hide() {
        // Pending ticks are removed here only while the dialog is visible; onDestroy removes them
        // in every case.
        if (isVisible()) {
            mHandler.removeMessages(MSG_ANIMATION_LOADING);
        }
        // Allowing state loss lets hide() run even after the activity has saved its state.
        dismissAllowingStateLoss();
    }

}
