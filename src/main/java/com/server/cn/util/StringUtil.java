/*
 * Static helpers for defaulting empty strings, parsing ints, converting between bytes and
 * space-separated hex text, and packing ints, longs, floats and doubles into byte arrays. Array
 * helpers read or write at a caller-given offset without checking bounds, so callers must size
 * arrays. Byte order differs by method: int2bytes and bytes2Int put the low byte first, while
 * int2bytes2, bytes2IntRev and the long helpers put the high byte first, so writer and reader must
 * be paired. Float conversions go through the int bit pattern and reuse the int helpers.
 */
package com.server.cn.util;

import android.text.TextUtils;

import java.util.Locale;

public class StringUtil {

    private static final int BUFFER_SIZE = 1024 * 4;
    /**
     * Uppercase hex digits, where index i is the digit for nibble value i; hexStr2Str relies on
     * indexOf into this string.
     */
    private static final String mHexStr = "0123456789ABCDEF";
    private static final char[] mChars = mHexStr.toCharArray();

    public static String checkStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    public static String checkStr(String str, String defaultStr) {
        if (TextUtils.isEmpty(str)) {
            return defaultStr;
        } else {
            return str;
        }
    }

    /**
     * Returns defNum for null, empty, non-numeric or out-of-range text, since Integer.parseInt
     * throws in each case.
     */
    public static int string2Int(String numStr, int defNum) {
        try {
            return Integer.parseInt(numStr);
        } catch (Exception ex) {
            return defNum;
        }
    }

    /**
     * count must not exceed b.length. Digits come out lowercase: byte -1 gives 255, so "ff", and
     * byte 10 gives "a", padded to "0a".
     */
    public static String toHexString(byte[] b, int count) {
        String ret = new String();
        if (null != b) {
            for (int i = 0; i < count; i++) {
                ret += (Integer.toHexString(0xFF & b[i]).length() == 1) ?
                        "0" + Integer.toHexString(0xFF & b[i]) :
                        Integer.toHexString(0xFF & b[i]);
                ret += " ";
            }
            return ret.trim();
        } else {
            return "";
        }
    }



    /**
     * 字符串转换成十六进制字符串
     */
    public static String str2HexStr(String str) {
        StringBuilder sb = new StringBuilder();
        // getBytes uses the platform default charset.
        byte[] bs = str.getBytes();
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xFF first stops negative bytes from sign-extending: byte -16 becomes
            // 240, and 240 >> 4 = 15 gives 'F'.
            sb.append(mChars[(bs[i] & 0xFF) >> 4]);
            sb.append(mChars[bs[i] & 0x0F]);
            sb.append(' ');
        }
        // trim drops the space added after the last byte.
        return sb.toString().trim();
    }

    /**
     * 十六进制转换字符串
     */
    public static String hexStr2Str(String hexStr) {
        // Spaces are removed and letters uppercased so each character matches an entry in mHexStr;
        // an odd trailing digit is ignored because the length is halved.
        String str = hexStr.trim().replace(" ", "").toUpperCase(Locale.US);
        char[] hexs = str.toCharArray();
        byte[] bytes = new byte[str.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            // Example: "4A" gives 4 << 4 = 64, then 64 | 10 = 74.
            n = mHexStr.indexOf(hexs[2 * i]) << 4;
            n |= mHexStr.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        // The bytes are decoded with the platform default charset, mirroring str2HexStr.
        return new String(bytes);
    }

    /**
     * 整型数转换成十六进制字符串
     */
    public static String int2HexStr(int[] array, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Integer.toHexString does not pad, and negative values give eight digits; 10 becomes
            // "a", then "A" after uppercasing.
            sb.append(Integer.toHexString(array[i]));
            sb.append(' ');
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

    /**
     * 字节数据转换成十六进制字符串
     ***/
    public static String byte2HexStr(byte[] byteBuff, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(mChars[(byteBuff[i] & 0xFF) >> 4]);
            sb.append(mChars[byteBuff[i] & 0x0F]);
            sb.append(' ');
        }
        return sb.toString().trim().toUpperCase(Locale.US);
    }

    public static String byte2HexStr(byte b) {
        String reStr = "";
        reStr += mChars[((b & 0xFF) >> 4)];
        reStr += mChars[(b & 0x0F)];
        // The added space is removed again by trim, so the result is exactly two digits.
        reStr += ' ';
        return reStr.trim().toUpperCase(Locale.US);
    }

    public static byte[] hexStr2Bytes(String src) {
        src = src.trim().replace(" ", "").toUpperCase(Locale.US);
        int m, n;
        int l = src.length() / 2;
        byte[] ret = new byte[l];
        for (int i = 0; i < l; i++) {
            m = i * 2 + 1;
            n = m + 1;
            // Each pair of digits is parsed as a hex literal; "FF" gives 255, stored as byte -1.
            ret[i] = (byte) (Integer.decode("0x" + src.substring(i * 2, m) + src.substring(m, n)) & 0xFF);
        }
        return ret;
    }

    /**
     * long 转字节数组
     *
     * @param l      long 数值
     * @param offset 字节组起始位置
     */
    public static byte[] bytesToLong(long l, int offset) {
        // The result is offset zero bytes followed by the low 32 bits of l, high byte first; l =
        // 0x01020304 with offset 1 gives {0, 1, 2, 3, 4}.
        byte[] b = new byte[4 + offset];
        b[3 + offset] = (byte) (l & 0xFF);
        b[2 + offset] = (byte) ((l >> 8) & 0xFF);
        b[1 + offset] = (byte) ((l >> 16) & 0xFF);
        b[0 + offset] = (byte) ((l >> 24) & 0xFF);
        return b;
    }

    /**
     * 高字节  --> 低字节
     */
    public static byte[] bytesToLong(long l, int offset, int len) {
        // len must be at least offset + 4.
        byte[] b = new byte[len];
        b[3 + offset] = (byte) (l & 0xFF);
        b[2 + offset] = (byte) ((l >> 8) & 0xFF);
        b[1 + offset] = (byte) ((l >> 16) & 0xFF);
        b[0 + offset] = (byte) ((l >> 24) & 0xFF);
        return b;
    }

    /**
     * 高字节  --> 低字节
     */
    public static void bytesToLong(long l, int offset, byte[] data) {
        data[3 + offset] = (byte) (l & 0xFF);
        data[2 + offset] = (byte) ((l >> 8) & 0xFF);
        data[1 + offset] = (byte) ((l >> 16) & 0xFF);
        data[0 + offset] = (byte) ((l >> 24) & 0xFF);
    }

    /**
     * Writes all eight bytes of l, high byte first, into data from offset to offset + 7.
     */
    public static void bytesToLongLong(long l, int offset, byte[] data) {
        data[7 + offset] = (byte) (l & 0xFF);
        data[6 + offset] = (byte) ((l >> 8) & 0xFF);
        data[5 + offset] = (byte) ((l >> 16) & 0xFF);
        data[4 + offset] = (byte) ((l >> 24) & 0xFF);
        data[3 + offset] = (byte) ((l >> 32) & 0xFF);
        data[2 + offset] = (byte) ((l >> 40) & 0xFF);
        data[1 + offset] = (byte) ((l >> 48) & 0xFF);
        data[0 + offset] = (byte) ((l >> 56) & 0xFF);
    }

    /**
     * byte[] 转long
     *
     * @param b      字节数组
     * @param offset 字节数组起始位置
     */
    public static long bytesToLong(byte[] b, int offset) {
        // Reads four bytes high byte first as an unsigned value; the long mask 0xFF000000L keeps
        // the result positive, so FF 00 00 01 gives 4278190081.
        return ((b[offset] << 24) & 0xFF000000L) | ((b[1 + offset] << 16)
                & 0xFF0000) |
                ((b[2 + offset] << 8) & 0xFF00) | ((b[3 + offset] << 0)
                & 0xFF);
    }

    /**
     * int 写入byte数组，本方法适用于(高位在前，低位在后)的顺序，和bytes2IntRev()配套使用
     *
     * @param value 需要转换为byte数组的整形值
     * @param index 写入byte数组的位置
     * @param array 写入的byte数组
     */
    public static byte[] int2bytes2(int index, byte[] array, int value) {
        // The cast to byte keeps only the low eight bits, so the sign bits added by >> 24 are
        // dropped. The same array is returned.
        array[index + 3] = (byte) (value & 0xFF);
        array[index + 2] = (byte) ((value & 0xFF00) >> 8);
        array[index + 1] = (byte) ((value & 0xFF0000) >> 16);
        array[index + 0] = (byte) ((value & 0xFF000000) >> 24);
        return array;
    }

    /**
     * 低字节在前，高字节在后，和bytes2Int()配套使用
     */
    public static byte[] int2bytes(int index, byte[] array, int value) {
        // Example: 0x12345678 at index 0 is stored as 78 56 34 12.
        array[index + 0] = (byte) (value & 0xFF);
        array[index + 1] = (byte) ((value & 0xFF00) >> 8);
        array[index + 2] = (byte) ((value & 0xFF0000) >> 16);
        array[index + 3] = (byte) ((value & 0xFF000000) >> 24);
        return array;
    }

    /**
     * float 转换字节数组
     */
    public static byte[] float2bytes(float value) {
        return float2bytes(value, 0, new byte[4]);
    }

    public static byte[] float2bytes(float value, int index, byte[] array) {
        // The float's bit pattern is stored low byte first through int2bytes.
        int bits = Float.floatToIntBits(value);
        return int2bytes(index, array, bits);
    }


    /**
     * byte数组中取int数值，本方法适用于(低位在前，高位在后)的顺序，和int2bytes()配套使用
     */
    public static int bytes2Int(byte[] array, int startIndex) {
        // Masking after each shift strips the sign extension that a negative byte brings into the
        // higher bits.
        int value = (array[startIndex] & 0xFF) |                    //最低位
                ((array[startIndex + 1] << 8) & 0xFF00) |        //次低位
                ((array[startIndex + 2] << 16) & 0xFF0000) |     //次高位
                ((array[startIndex + 3] << 24) & 0xFF000000);    //最高位

        return value;
    }

    /**
     * 传入byte[] 高字节在前，低字节在后，和int2bytes2()配套使用
     */
    public static int bytes2IntRev(byte[] array, int startIndex) {
        int value = (array[startIndex + 3] & 0xFF) |                    //最低位
                ((array[startIndex + 2] << 8) & 0xFF00) |        //次低位
                ((array[startIndex + 1] << 16) & 0xFF0000) |     //次高位
                ((array[startIndex + 0] << 24) & 0xFF000000);    //最高位
        return value;
    }

    /**
     * The cast to short restores the sign: FF FE gives 0xFFFE, which is -2.
     */
    public static short bytes2ShortRev(byte[] array, int startIndex) {
        int value = (array[startIndex + 1] & 0xFF) |                    //最低位
                ((array[startIndex + 0] << 8) & 0xFF00);        //次低位
        return (short) value;
    }

    public static int bytes2Int(byte[] array) {
        return bytes2Int(array, 0);
    }

    /**
     * 字节数组转换float（高字节在前）
     */
    public static float byte2float(byte[] array, int index) {
        // Reads high byte first, so bytes written by float2bytes, which go low byte first, are
        // read back by byte2float2 or byte2float(array) instead.
        int m = bytes2IntRev(array, index);
        return Float.intBitsToFloat(m);
    }

    public static float byte2float(byte[] array) {
        int m = bytes2Int(array);
        return Float.intBitsToFloat(m);
    }

    /**
     * 字节数组转换float（低字节在前）
     */
    public static float byte2float2(byte[] array, int index) {
        int m = bytes2Int(array, index);
        return Float.intBitsToFloat(m);
    }


    /**
     * double 转换字节数组
     */
    public static byte[] DoubleToBytes(double d) {
        byte[] byteArray = new byte[8];
        // Raw bits keep any NaN payload unchanged; the loop stores the low byte first.
        long l = Double.doubleToRawLongBits(d);
        for (int i = 0; i < 8; i++) {
            byteArray[i] = (byte) ((l >> (i * 8)) & 0xff);
        }
        return byteArray;
    }

    /**
     * 字节转换成double
     */
    public static double bytesToDouble(byte[] value) {
        long l = 0;
        for (int i = 0; i < 8; i++) {
            // Needs at least eight bytes. The cast to long comes before the shift, so shifts of up
            // to 56 bits do not overflow an int.
            l |= ((long) (value[i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(l);
    }


    public static void main(String[] args) {
        float x = 5.678f;
        byte[] byteBuff = float2bytes(x);

        System.out.println(byte2HexStr(byteBuff, byteBuff.length));

        x = byte2float(byteBuff);

        byteBuff = new byte[4];
        int n = 521;
        // 521 is 0x209, so the buffer becomes 00 00 02 09, and bytes2IntRev reads it back as 521.
        byteBuff = int2bytes2(0, byteBuff, n);
        int m = bytes2IntRev(byteBuff, 0);

        System.out.println("m2=" + m);
    }

}
