/*
 * Each byte becomes two lower-case hex digits, high nibble first; null input gives "".
 */
package com.melrenia.xysmartdr.utils;

/**
 * Bytes to lower-case hex text.
 */
public class HexDump {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits the shift brings in: byte -85 (0xAB) gives 'a', then
            // 'b'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
