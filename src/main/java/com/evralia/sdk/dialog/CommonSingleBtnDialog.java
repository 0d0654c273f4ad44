package com.evralia.sdk.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evralia.sdk.R;
import com.evralia.sdk.activity.BaseActivity;

/**
 * A message dialog with one button. The instance is reused: each show sets the texts, and the
 * button closes the dialog, then runs the listener set last.
 */
public class CommonSingleBtnDialog extends DialogFragment {

    private final BaseActivity mBaseActivity;
    private int mTitleId;
    private int mContentId;
    private View.OnClickListener mConfirmClickListener;

    public CommonSingleBtnDialog(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        setStyle(STYLE_NO_TITLE, 0);
        // Only the buttons close it, so their actions always run.
        setCancelable(false);
    }

    public void setonConfirmClickListener(View.OnClickListener listener) {
        mConfirmClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_common, container, false);
        bindTexts(root);
        root.findViewById(R.id.dialog_confirm).setOnClickListener(v -> onButton(v, mConfirmClickListener));
        return root;
    }

    protected void onButton(View v, View.OnClickListener listener) {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    private void bindTexts(View root) {
        TextView title = root.findViewById(R.id.dialog_title);
        // Title 0 means the dialog has none.
        title.setVisibility(mTitleId == 0 ? View.GONE : View.VISIBLE);
        if (mTitleId != 0) {
            title.setText(mTitleId);
        }
        ((TextView) root.findViewById(R.id.dialog_content)).setText(mContentId);
    }

    public void show(int titleId, int contentId) {
        mTitleId = titleId;
        mContentId = contentId;
        if (isAdded()) {
            if (getView() != null) {
                bindTexts(getView());
            }
            return;
        }
        show(mBaseActivity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
