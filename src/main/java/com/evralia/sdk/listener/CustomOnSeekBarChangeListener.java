package com.evralia.sdk.listener;

import android.widget.SeekBar;

/** A SeekBar listener where only onProgressChanged needs writing. */
public abstract class CustomOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
