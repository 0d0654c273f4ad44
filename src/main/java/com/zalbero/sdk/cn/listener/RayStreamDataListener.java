package com.zalbero.sdk.cn.listener;

import android.graphics.Bitmap;

/**
 * Data the remote side sends to the session.
 */
public interface RayStreamDataListener {

    void receiveUserCustomerMessage(byte[] msg, int msgLen);

    void receiveUrlMessage(byte[] byteMsg, int len);

    // The remote clipboard text.
    void receiveClipBoard(String clipData);

    // Reply to ConnectJniUtil.screenshot; null when the image could not be decoded.
    void receiveScreenShot(Bitmap bitmap);
}
