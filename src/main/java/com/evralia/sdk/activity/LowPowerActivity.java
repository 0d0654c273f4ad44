package com.evralia.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evralia.sdk.R;
import com.evralia.sdk.utils.PowerUtils;

/**
 * The power settings page: whether the app is exempt from battery optimisation, and a button
 * asking the system for the exemption (PowerUtils). The state is read again on each return.
 */
public class LowPowerActivity extends BaseActivity {

    private TextView mState;
    private View mAllow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_low_power);
        mState = findViewById(R.id.low_power_state);
        mAllow = findViewById(R.id.low_power_allow);
        mAllow.setOnClickListener(v -> PowerUtils.INSTANCE.setBatteryWhiteList());
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean ignored = PowerUtils.INSTANCE.hasBatteryWhiteList();
        mState.setText(ignored ? R.string.low_power_on : R.string.low_power_off);
        mState.setTextColor(getColor(ignored ? R.color.state_on : R.color.state_off));
        mAllow.setVisibility(ignored ? View.GONE : View.VISIBLE);
    }
}
