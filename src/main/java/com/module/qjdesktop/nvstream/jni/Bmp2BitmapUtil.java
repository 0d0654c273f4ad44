package com.module.qjdesktop.nvstream.jni;

import android.graphics.Bitmap;

/**
 * Turns the raw pixels of a Windows cursor into a Bitmap. Rows run top to bottom.
 */
public class Bmp2BitmapUtil {
    public static final int TYPE_RGB8 = 0x8;     // 3 bytes B, G, R; opaque
    public static final int TYPE_RGB1555 = 0x9;  // 2 bytes little-endian, bit 15 alpha
    public static final int TYPE_BGRA8 = 0xA;    // 4 bytes B, G, R, A

    /**
     * @param stride bytes per row when > 0; otherwise rows are packed (RGB1555 always comes so)
     * @return null when the type is unknown or the data is too short for the size
     */
    public static Bitmap getBitmap(byte[] data, int imgLen, int imgWidth, int imgHeight, int stride, int type) {
        int bytesPerPixel;
        if (type == TYPE_RGB8) bytesPerPixel = 3;
        else if (type == TYPE_RGB1555) bytesPerPixel = 2;
        else if (type == TYPE_BGRA8) bytesPerPixel = 4;
        else return null;
        if (data == null || imgWidth <= 0 || imgHeight <= 0) return null;
        int rowBytes = stride > 0 ? stride : imgWidth * bytesPerPixel;
        int len = Math.min(imgLen, data.length);
        if (len < rowBytes * (imgHeight - 1) + imgWidth * bytesPerPixel) return null;

        int[] colors = new int[imgWidth * imgHeight];
        for (int row = 0; row < imgHeight; row++) {
            for (int col = 0; col < imgWidth; col++) {
                int p = row * rowBytes + col * bytesPerPixel;
                int color;
                if (type == TYPE_RGB1555) {
                    int v = (data[p] & 0xFF) | (data[p + 1] & 0xFF) << 8;
                    int r = (v >> 10 & 0x1F) * 255 / 31;
                    int g = (v >> 5 & 0x1F) * 255 / 31;
                    int b = (v & 0x1F) * 255 / 31;
                    color = ((v & 0x8000) != 0 ? 0xFF000000 : 0) | r << 16 | g << 8 | b;
                } else {
                    int a = type == TYPE_BGRA8 ? data[p + 3] & 0xFF : 0xFF;
                    color = a << 24 | (data[p + 2] & 0xFF) << 16 | (data[p + 1] & 0xFF) << 8 | (data[p] & 0xFF);
                }
                colors[row * imgWidth + col] = color;
            }
        }
        return Bitmap.createBitmap(colors, imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
    }
}
