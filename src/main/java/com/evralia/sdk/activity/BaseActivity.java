package com.evralia.sdk.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's own pages: a FragmentActivity (its fragment manager shows the dialog
 * fragments) that keeps itself in mActivity for subclasses.
 */
public class BaseActivity extends FragmentActivity {

    protected BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }
}
