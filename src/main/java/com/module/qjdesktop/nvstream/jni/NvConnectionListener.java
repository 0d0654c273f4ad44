package com.module.qjdesktop.nvstream.jni;

import android.graphics.Bitmap;

/**
 * Connection events of a stream session.
 */
public interface NvConnectionListener {

    // The account was logged in on another device.
    void loginOtherDevices();

    /**
     * @param bitmap   the cursor image, or null
     * @param x        cursor offset (hot spot), already scaled by RayConfig.mouseScaleValue
     * @param y
     * @param hasImage false only for the 3D-cursor notice that carries no image
     * @param visible  the server asks to show the cursor
     * @param update   bitmap is newly decoded; false means the current drawing can stay
     */
    void getMouseBitmap(Bitmap bitmap, int x, int y, boolean hasImage, boolean visible, boolean update);
}
