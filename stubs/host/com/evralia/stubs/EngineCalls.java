// Stands in for the native stream engine's calls into the app: the host's `engine ...` lines, made
// on the engine's thread (ShadowQdpBigger.callApp) through ConnectJniUtil's static callbacks.
package com.evralia.stubs;

import android.graphics.Bitmap;

import com.module.qjdesktop.nvstream.jni.AudioRenderer;
import com.module.qjdesktop.nvstream.jni.Bmp2BitmapUtil;
import com.module.qjdesktop.nvstream.jni.ConnectJniUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * <pre>
 *   engine cursor &lt;show&gt; [&lt;rgb8|rgb1555|bgra8|png&gt; &lt;w&gt;x&lt;h&gt; &lt;rrggbb&gt; &lt;hotX&gt; &lt;hotY&gt; [&lt;bytes&gt;]]
 *                          the cursor: show 1 shows, 2 hides, 0 is the 3D-cursor notice; the image is a
 *                          solid square in that pixel type (png: a PNG image), cut to &lt;bytes&gt; if given
 *   engine clip &lt;text&gt;     the remote clipboard
 *   engine screenshot &lt;w&gt;x&lt;h&gt; &lt;rrggbb&gt; [&lt;bytes&gt;]   a screenshot as PNG bytes
 *   engine loginElsewhere  the account was logged in on another device
 *   engine message &lt;text&gt;  | engine url &lt;text&gt;   a user message, a url message
 *   engine mic start|stop  the remote side asks for this device's microphone, or lets it go
 *   engine sound &lt;ms&gt;      that long a 440 Hz tone, decoded (16-bit stereo 48 kHz) in 10 ms packets
 *   engine screen portrait|landscape   the remote screen turned
 *   engine openCamera &lt;type&gt; &lt;w&gt;x&lt;h&gt; | engine closeCamera   the remote side asks for this device's camera
 * </pre>
 */
class EngineCalls {

    /** Makes the call a line names; returns a usage note for a line it does not know, else null. */
    static String call(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        String[] word = line.trim().split("\\s+", 2);
        String text = word.length > 1 ? word[1] : "";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        switch (a[0]) {
            case "cursor":
                if (a.length != 2 && a.length < 7) return "engine cursor <show> [<type> <w>x<h> <rrggbb> <hotX> <hotY> [<bytes>]]";
                cursor(a);
                return null;
            case "clip":
                ShadowQdpBigger.callApp(() -> ConnectJniUtil.setClipData(text));
                return null;
            case "screenshot":
                int[] size = size(a[1]);
                byte[] png = cut(png(size[0], size[1], colour(a[2])), a, 3);
                ShadowQdpBigger.callApp(() -> ConnectJniUtil.getScreenShot(png, png.length));
                return null;
            case "loginElsewhere":
                ShadowQdpBigger.callApp(ConnectJniUtil::userLoginOtherDevicesMethod);
                return null;
            case "message":
                ShadowQdpBigger.callApp(() -> ConnectJniUtil.recUserCustomMessage(bytes, bytes.length));
                return null;
            case "url":
                ShadowQdpBigger.callApp(() -> ConnectJniUtil.recUrlMessage(bytes, bytes.length));
                return null;
            case "mic":
                boolean start = a[1].equals("start");
                ShadowQdpBigger.callApp(() -> {
                    if (start) ConnectJniUtil.startRecordAudio();
                    else ConnectJniUtil.stopRecordAudio();
                });
                return null;
            case "sound":
                AudioRenderer renderer = ConnectJniUtil.audioRenderer;
                if (renderer == null) return "no audio renderer: no session set one up";
                byte[] packet = tone();
                int packets = Integer.parseInt(a[1]) / 10;
                ShadowQdpBigger.callApp(() -> {
                    for (int i = 0; i < packets; i++) renderer.playDecodedAudio(packet, packet.length);
                });
                return null;
            case "screen":
                boolean portrait = a[1].equals("portrait");
                ShadowQdpBigger.callApp(() -> ConnectJniUtil.mobileScreenChanged(portrait));
                return null;
            case "openCamera":
                int[] camera = size(a[2]);
                int type = Integer.parseInt(a[1]);
                ShadowQdpBigger.callApp(() -> ConnectJniUtil.openCamera(type, camera[0], camera[1]));
                return null;
            case "closeCamera":
                ShadowQdpBigger.callApp(ConnectJniUtil::closeCamera);
                return null;
            default:
                return "engine takes cursor, clip, screenshot, loginElsewhere, message, url, mic, sound, screen,"
                        + " openCamera or closeCamera";
        }
    }

    private static void cursor(String[] a) throws Exception {
        int show = Integer.parseInt(a[1]);
        if (a.length < 3) {
            // no image with the call: the last cursor is meant
            ShadowQdpBigger.callApp(() -> ConnectJniUtil.setShowMouseImage(new byte[0], 0, 0, 0, 0, 0, 0, 0, show, false));
            return;
        }
        int[] size = size(a[3]);
        int w = size[0], h = size[1], rgb = colour(a[4]);
        int hotX = Integer.parseInt(a[5]), hotY = Integer.parseInt(a[6]);
        boolean isPng = a[2].equals("png");
        int type = 0, stride = 0;
        byte[] data;
        if (isPng) {
            data = png(w, h, rgb);
        } else {
            type = a[2].equals("rgb8") ? Bmp2BitmapUtil.TYPE_RGB8 : a[2].equals("rgb1555") ? Bmp2BitmapUtil.TYPE_RGB1555
                    : Bmp2BitmapUtil.TYPE_BGRA8;
            int bytesPerPixel = type == Bmp2BitmapUtil.TYPE_RGB8 ? 3 : type == Bmp2BitmapUtil.TYPE_RGB1555 ? 2 : 4;
            // RGB8 and BGRA8 rows are padded to 4 bytes and give their stride; RGB1555 comes packed
            stride = type == Bmp2BitmapUtil.TYPE_RGB1555 ? 0 : (w * bytesPerPixel + 3) & ~3;
            int rowBytes = stride > 0 ? stride : w * bytesPerPixel;
            data = new byte[rowBytes * h];
            int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
            int v = 0x8000 | (r >> 3) << 10 | (g >> 3) << 5 | b >> 3;
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int p = row * rowBytes + col * bytesPerPixel;
                    if (type == Bmp2BitmapUtil.TYPE_RGB1555) {
                        data[p] = (byte) v;
                        data[p + 1] = (byte) (v >> 8);
                    } else {
                        data[p] = (byte) b;
                        data[p + 1] = (byte) g;
                        data[p + 2] = (byte) r;
                        if (bytesPerPixel == 4) data[p + 3] = (byte) 0xFF;
                    }
                }
            }
        }
        byte[] sent = cut(data, a, 7);
        int t = type, s = stride;
        ShadowQdpBigger.callApp(() -> ConnectJniUtil.setShowMouseImage(sent, sent.length, w, h, s, t, hotX, hotY, show, isPng));
    }

    /** The data cut to the byte count at a[index], when the line gives one. */
    private static byte[] cut(byte[] data, String[] a, int index) {
        return a.length > index ? Arrays.copyOf(data, Integer.parseInt(a[index])) : data;
    }

    private static int[] size(String wxh) {
        String[] s = wxh.split("x");
        return new int[]{Integer.parseInt(s[0]), Integer.parseInt(s[1])};
    }

    private static int colour(String rrggbb) {
        return Integer.parseInt(rrggbb.replace("#", ""), 16);
    }

    private static byte[] png(int w, int h, int rgb) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000 | rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** 10 ms of a 440 Hz tone, 16-bit little-endian stereo at 48 kHz. */
    private static byte[] tone() {
        byte[] pcm = new byte[480 * 4];
        for (int i = 0; i < 480; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 48000.0));
            for (int channel = 0; channel < 2; channel++) {
                pcm[4 * i + 2 * channel] = (byte) sample;
                pcm[4 * i + 2 * channel + 1] = (byte) (sample >> 8);
            }
        }
        return pcm;
    }
}
