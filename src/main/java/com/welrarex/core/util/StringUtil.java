/*
 * Converts between hex text and raw bytes, and packs ints, longs, floats and doubles into byte
 * arrays and back. The hex helpers share the upper-case digit table mHexStr/mChars, and the
 * parsers strip spaces and read two characters per byte. The packers come in big-endian forms
 * (bytesToLong, bytesToLongLong, bytes2IntRev, bytes2ShortRev) and little-endian forms (int2bytes,
 * bytes2Int, DoubleToBytes/bytesToDouble). A reader has to match the byte order of its writer.
 * float2bytes writes little-endian, byte2float(byte[]) and byte2float2 read little-endian, and
 * byte2float(byte[], int) reads big-endian.
 */
package com.welrarex.core.util;

import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtil {
    /**
     * Serves as the digit source for mChars and, through indexOf, as the digit-to-value lookup
     * when parsing.
     */
    private static final String mHexStr = "0123456789ABCDEF";
    private static final char[] mChars = mHexStr.toCharArray();
    private static final int BUFFER_SIZE = 4096;

    /**
     * Maps null to "" and otherwise returns the same string.
     */
    public static String checkStr(String str) {
        if (str == null || str.equals(""))
            return "";
        else
            return str;
    }

    /**
     * Each of the first len bytes is shifted into 0..255 by adding 0x100 to negatives, then padded
     * to two lower-case digits, so -1 gives "ff" and 10 gives "0a". len must not exceed b.length,
     * and a null array gives "".
     */
    public static String toHexString(byte[] b, int len) {
        String tmp = new String();
        if (b != null) {
            for (int n = 0; n < len; n++) {
                tmp = tmp + ((b[n] < 0 ? b[n] + 0x100 : b[n]) < 16 ? "0" + Integer.toHexString(b[n] < 0 ? b[n] + 0x100 : b[n]) : Integer.toHexString(b[n] < 0 ? b[n] + 0x100 : b[n])) + " ";
            }
            return tmp.trim();
        } else
            return "";
    }

    /**
     * 字符串转换成十六进制字符串
     *
     * @param str String 待转换的ASCII字符串
     * @return String 每个Byte之间空格分隔，如: [61 6C 6B]
     */
    public static String str2HexStr(String str) {
        StringBuilder sb = new StringBuilder();
        // getBytes uses the platform default charset, so non-ASCII text becomes several bytes per
        // character.
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // The byte is promoted to int before the mask, so 0xAB (-85) still gives high nibble
            // 10, which is 'A'.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(mChars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(mChars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * 功能描述：十六进制字符串转化为字符串, 如 777777 转成 www
     *
     * @param hexString 十六进制字符串
     * @return
     */
    public static String hexStr2Str(String hexString) {
        String trim = hexString.trim();
        String resultHex = trim.replace(" ", "").toUpperCase(Locale.US);
        char[] hexs = resultHex.toCharArray();
        // An odd digit count drops the last character, so "777" yields a single byte.
        byte[] bytes = new byte[resultHex.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            // indexOf gives each digit's value, so the pair '7','7' becomes 7*16 | 7 = 0x77.
            n = mHexStr.indexOf((hexs[2 * i])) * 16;
            n |= (mHexStr.indexOf((hexs[2 * i + 1])));
            bytes[i] = (byte) (n & 0xff);
        }

        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }

    /**
     * 功能描述：整型转十六进制字符串
     *
     * @param in_b    十六进制数组（例：{1，2}——所要转换的数组，且数组内容为整数）
     * @param in_size 数组长度
     * @return 转换后的十六进制字符串（例：{"1 2"}）
     */
    public static String int2HexStr(int[] in_b, int in_size) {
        int i;
        StringBuilder result = new StringBuilder();
        for (i = 0; i < in_size; i++) {
            // There is no zero padding, and negative values print as eight digits; {1, 255}
            // becomes "1 FF".
            String s = Integer.toHexString(in_b[i]);
            result.append(s).append(' ');
        }
        String trim = result.toString().trim();
        return (trim).toUpperCase(Locale.US);
    }

    /**
     * 功能描述：十六进制字节数组转成十六进制字符串
     *
     * @param in_b    十六进制字节数组
     * @param in_size 数字大小
     * @return 转换后的十六进制字符串（例：{"A1 B2"}）
     */
    public static String byte2HexStr(byte[] in_b, int in_size) {
        int i, high, low;
        StringBuilder result = new StringBuilder();
        for (i = 0; i < in_size; i++) {
            // Split into nibbles so each byte is always two digits; 0xA1 gives "A1", and 0x05
            // gives "05".
            high = (in_b[i] & 0x0f0) >> 4;
            low = in_b[i] & 0x0f;
            result.append(mChars[high]).append(mChars[low]).append(' ');
        }
        String trim = result.toString().trim();
        return (trim).toUpperCase(Locale.US);
    }

    /**
     * 功能描述：字节转十六进制字符串
     *
     * @param b 字节
     * @return 转换后的十六进制字符串
     */
    public static String byte2HexStr(byte b) {
        int high = (b & 0x0f0) >> 4;
        int low = b & 0x0f;
        // For 0x0F this gives "0F"; the trailing space is removed again by trim.
        String result = "" + mChars[high] + mChars[low] + " ";
        return (result.trim()).toUpperCase(Locale.US);
    }

    /**
     * 功能描述：十六进制字符串转成字节数组
     *
     * @param in_str1 十六进制字符串（例：{"1 2"}）
     * @return 转换后的十六进制字节数组（例：{1，2}——所要转换的数组）
     */
    public static byte[] hexStr2Bytes(String in_str1) {
        String in_str = in_str1.trim();
        String code = in_str.replace(" ", "").toUpperCase(Locale.US);
        byte[] b = new byte[code.length() / 2];
        String hex = "0x";
        String hex1;
        for (int i = 0; i < b.length; i++) {
            hex1 = code.substring(2 * i, 2 * i + 1);
            hex1 += code.substring(2 * i + 1, 2 * i + 2);
            hex += hex1;
            // The pair is decoded as "0x" plus two digits, so "B2" gives 178, and the byte cast
            // stores it as -78. A pair that is not hex makes Integer.decode throw
            // NumberFormatException.
            b[i] = (byte) (Integer.decode(hex) & 0xff);
            hex = "0x";
        }
        return b;
    }



    public static int string2Int(String in_str, int in_def) {
        try {
            // Parsing as double first accepts decimals and truncates toward zero, e.g. "3.9" -> 3.
            // Null or bad text returns in_def.
            return (int) Double.parseDouble(in_str);
        } catch (Exception e) {
            return in_def;
        }
    }

    public static byte[] bytesToLong(long value, int offset) {
        // The array is offset + 4 long. The low 32 bits of value are written big-endian into its last
        // four slots.
        byte[] temp = new byte[offset + 4];
        // For value 0x12345678 and offset 0 the result is {12, 34, 56, 78}; any slots before
        // offset stay zero.
        temp[offset + 3] = (byte) (value & 0xFF);
        temp[offset + 2] = (byte) ((value >> 8) & 0xFF);
        temp[offset + 1] = (byte) ((value >> 16) & 0xFF);
        temp[offset + 0] = (byte) ((value >> 24) & 0xFF);
        return temp;
    }

    /**
     * The top byte is masked with the long constant 0xFF000000L, so the result stays in
     * 0..4294967295; four 0xFF bytes give 4294967295 rather than -1.
     */
    public static long bytesToLong(byte[] bytes, int offset) {
        // The four bytes at offset are read big-endian, the inverse of the writers above.
        return (bytes[offset] << 24) & 0xFF000000L | // 方法有点拙。将获取的值转存给long
                (bytes[offset + 1] << 16) & 0x00FF0000 | (bytes[offset + 2] << 8) & 0x0000FF00
                | (bytes[offset + 3] << 0) & 0x000000FF;
    }

    /**
     * length must be at least offset + 4.
     */
    public static byte[] bytesToLong(long value, int offset, int length) {
        // Slots outside offset..offset+3 stay zero.
        byte[] temp = new byte[length];
        temp[offset + 3] = (byte) (value & 0xFF);
        temp[offset + 2] = (byte) ((value >> 8) & 0xFF);
        temp[offset + 1] = (byte) ((value >> 16) & 0xFF);
        temp[offset + 0] = (byte) ((value >> 24) & 0xFF);
        return temp;
    }

    /**
     * Fills the caller's buffer in place with the same big-endian layout and returns nothing.
     */
    public static void bytesToLong(long value, int offset, byte[] buf) {
        buf[offset + 3] = (byte) (value & 0xFF);
        buf[offset + 2] = (byte) ((value >> 8) & 0xFF);
        buf[offset + 1] = (byte) ((value >> 16) & 0xFF);
        buf[offset + 0] = (byte) ((value >> 24) & 0xFF);
    }

    /**
     * Writes all 64 bits big-endian over buf[bhp..bhp+7]; 1L leaves 01 in buf[bhp+7] and zeros
     * before it.
     */
    public static void bytesToLongLong(long int64, int bhp, byte[] buf) {
        buf[bhp + 7] = (byte) (int64 & 0xFF);
        buf[bhp + 6] = (byte) ((int64 >> 8) & 0xFF);
        buf[bhp + 5] = (byte) ((int64 >> 16) & 0xFF);
        buf[bhp + 4] = (byte) ((int64 >> 24) & 0xFF);

        buf[bhp + 3] = (byte) ((int64 >> 32) & 0xFF);
        buf[bhp + 2] = (byte) ((int64 >> 40) & 0xFF);
        buf[bhp + 1] = (byte) ((int64 >> 48) & 0xFF);
        buf[bhp + 0] = (byte) ((int64 >> 56) & 0xFF);
    }

    /**
     * Little-endian, least significant byte first: 0x12345678 becomes 78 56 34 12. The same array
     * passed in is returned.
     */
    public static byte[] int2bytes(int bhp, byte[] bbuff, int ibuff) {
        bbuff[bhp + 0] = (byte) (ibuff & 0x000000FF);
        bbuff[bhp + 1] = (byte) ((ibuff & 0x0000FF00) >> 8);
        bbuff[bhp + 2] = (byte) ((ibuff & 0x00FF0000) >> 16);
        bbuff[bhp + 3] = (byte) ((ibuff & 0xFF000000) >> 24);
        return bbuff;
    }

    public static byte[] float2bytes(float source) {
        return float2bytes(source, 0, new byte[4]);
    }

    /**
     * Float 1.0f has bits 0x3F800000, which are written as 00 00 80 3F.
     */
    public static byte[] float2bytes(float source, int bhp, byte[] bbuff) {
        return int2bytes(bhp, bbuff, Float.floatToIntBits(source));
    }

    public static int bytes2Int(byte[] bbuff, int bhp) {
        // The bhp++ terms are evaluated left to right, so bytes bhp..bhp+3 are read little-endian,
        // the inverse of int2bytes. Masking each term stops sign extension from negative bytes.
        return ((bbuff[bhp++] & 0xFF) | ((bbuff[bhp++] << 8) & 0xFF00) | ((bbuff[bhp++] << 16) & 0xFF0000)
                | ((bbuff[bhp++] << 24) & 0xFF000000));

    }

    public static int bytes2IntRev(byte[] bbuff, int bhp) {
        // Big-endian reading: the byte at bhp is the most significant.
        return ((bbuff[bhp + 3] & 0xFF) | ((bbuff[bhp + 2] << 8) & 0xFF00) | ((bbuff[bhp + 1] << 16) & 0xFF0000)
                | ((bbuff[bhp + 0] << 24) & 0xFF000000));

    }

    public static short bytes2ShortRev(byte[] bbuff, int bhp) {
        // Two bytes big-endian: {01, 02} gives 258.
        return (short) ((bbuff[bhp + 1] & 0xFF) | ((bbuff[bhp + 0] << 8) & 0xFF00));

    }

    public static int bytes2Int(byte[] bbuff) {
        return bytes2Int(bbuff, 0);
    }

    public static float byte2float(byte[] b, int index) {
        // Reads big-endian, so 3F 80 00 00 gives 1.0f; the output of float2bytes must be read with
        // the little-endian overloads instead.
        return Float.intBitsToFloat(bytes2IntRev(b, index));
    }

    public static float byte2float(byte[] b) {
        return Float.intBitsToFloat(bytes2Int(b));
    }

    public static float byte2float2(byte[] b, int index) {
        return Float.intBitsToFloat(bytes2Int(b, index));
    }


    /**
     * Raw IEEE bits, least significant byte first; 1.0 has bits 0x3FF0000000000000, so bytes[7] is
     * 0x3F, bytes[6] is 0xF0, and the rest are zero.
     */
    public static byte[] DoubleToBytes(double data) {
        byte[] bytes = new byte[8];
        long value = Double.doubleToRawLongBits(data);
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> 8 * i & 0xff);
        }
        return bytes;
    }

    public static double bytesToDouble(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // The cast to long before the shift is needed: an int shift uses only the low five
            // bits of its count, so byte 4 would wrap to bit 0 instead of bit 32.
            value |= ((long) (bytes[i] & 0xff)) << (8 * i);
        }
        return Double.longBitsToDouble(value);
    }


}
