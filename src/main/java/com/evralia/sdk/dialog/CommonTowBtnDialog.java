package com.evralia.sdk.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evralia.sdk.R;
import com.evralia.sdk.activity.BaseActivity;

/** The message dialog with a cancel and a confirm button; a null listener just closes it. */
public class CommonTowBtnDialog extends CommonSingleBtnDialog {

    private View.OnClickListener mCancelClickListener;

    public CommonTowBtnDialog(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelClickListener = listener;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        setonConfirmClickListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        View cancel = root.findViewById(R.id.dialog_cancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(v -> onButton(v, mCancelClickListener));
        return root;
    }
}
