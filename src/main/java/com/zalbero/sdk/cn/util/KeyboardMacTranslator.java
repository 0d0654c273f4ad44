package com.zalbero.sdk.cn.util;

import java.util.Arrays;

/**
 * Windows virtual-key codes to Mac virtual key codes. The extra key code is the Android key code
 * where one is known; it tells the keypad Enter (160) from the main Enter.
 */
public class KeyboardMacTranslator {
    // Returned for a key the Mac has no code for; the caller drops it.
    public static final short UNMAPPED = -1;
    private static final int ANDROID_KEYCODE_NUMPAD_ENTER = 160;
    private static final short MAC_KEYPAD_ENTER = 0x4C;
    private static final short[] WIN_TO_MAC = new short[256];

    static {
        Arrays.fill(WIN_TO_MAC, UNMAPPED);
        int[] letters = {0x00, 0x0B, 0x08, 0x02, 0x0E, 0x03, 0x05, 0x04, 0x22, 0x26, 0x28, 0x25, 0x2E,
                0x2D, 0x1F, 0x23, 0x0C, 0x0F, 0x01, 0x11, 0x20, 0x09, 0x0D, 0x07, 0x10, 0x06};
        for (int i = 0; i < letters.length; i++) put(0x41 + i, letters[i]);            // A..Z
        int[] digits = {0x1D, 0x12, 0x13, 0x14, 0x15, 0x17, 0x16, 0x1A, 0x1C, 0x19};
        for (int i = 0; i < digits.length; i++) put(0x30 + i, digits[i]);              // 0..9
        int[] keypad = {0x52, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5B, 0x5C};
        for (int i = 0; i < keypad.length; i++) put(0x60 + i, keypad[i]);              // keypad 0..9
        int[] functions = {0x7A, 0x78, 0x63, 0x76, 0x60, 0x61, 0x62, 0x64, 0x65, 0x6D, 0x67, 0x6F,
                0x69, 0x6B, 0x71, 0x6A, 0x40, 0x4F, 0x50, 0x5A};
        for (int i = 0; i < functions.length; i++) put(0x70 + i, functions[i]);        // F1..F20
        int[][] others = {
                {0x08, 0x33}, {0x09, 0x30}, {0x0C, 0x47}, {0x0D, 0x24},                 // back, tab, clear, enter
                {0x10, 0x38}, {0x11, 0x3B}, {0x12, 0x3A}, {0x14, 0x39},                 // shift, ctrl, alt, caps
                {0x1B, 0x35}, {0x20, 0x31}, {0x21, 0x74}, {0x22, 0x79},                 // esc, space, page up/down
                {0x23, 0x77}, {0x24, 0x73}, {0x25, 0x7B}, {0x26, 0x7E},                 // end, home, left, up
                {0x27, 0x7C}, {0x28, 0x7D}, {0x2D, 0x72}, {0x2E, 0x75},                 // right, down, insert, delete
                {0x5B, 0x37}, {0x5C, 0x36},                                             // left and right Windows key
                {0x6A, 0x43}, {0x6B, 0x45}, {0x6D, 0x4E}, {0x6E, 0x41}, {0x6F, 0x4B},   // keypad * + - . /
                {0x90, 0x47},                                                           // num lock
                {0xA0, 0x38}, {0xA1, 0x3C}, {0xA2, 0x3B}, {0xA3, 0x3E}, {0xA4, 0x3A}, {0xA5, 0x3D}, // left/right shift, ctrl, alt
                {0xAD, 0x4A}, {0xAE, 0x49}, {0xAF, 0x48},                               // mute, volume down/up
                {0xBA, 0x29}, {0xBB, 0x18}, {0xBC, 0x2B}, {0xBD, 0x1B}, {0xBE, 0x2F},   // ; = , - .
                {0xBF, 0x2C}, {0xC0, 0x32}, {0xDB, 0x21}, {0xDC, 0x2A}, {0xDD, 0x1E},   // / ` [ \ ]
                {0xDE, 0x27},                                                           // '
        };
        for (int[] pair : others) put(pair[0], pair[1]);
    }

    private static void put(int winKey, int macKey) {
        WIN_TO_MAC[winKey] = (short) macKey;
    }

    public static short translate(short keyCode, short extraKeyCode) {
        if (keyCode == 0x0D && extraKeyCode == ANDROID_KEYCODE_NUMPAD_ENTER) {
            return MAC_KEYPAD_ENTER;
        }
        if (keyCode < 0 || keyCode >= WIN_TO_MAC.length) {
            return UNMAPPED;
        }
        return WIN_TO_MAC[keyCode];
    }
}
