/*
 * Converts bytes to lowercase hexadecimal, two characters per byte, with the high nibble first.
 */
package com.bykv.vk.openvk.api.plugin.crypto;

import java.util.Objects;

public class HexEncoder {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f',};

    public static String toHex(byte[] bytes) {
        Objects.requireNonNull(bytes, "bytes is null");
        return toHex(bytes, 0, bytes.length);
    }

    public static String toHex(byte[] bytes, int offset, int count) {
        Objects.requireNonNull(bytes, "bytes is null");
        if (offset < 0 || offset + count > bytes.length) {
            throw new IndexOutOfBoundsException();
        }
        char[] chars = new char[count * 2];
        int index = 0;
        for (int i = 0; i < count; i++) {
            // Masking with 0xff turns the signed byte into a value from 0 to 255. For example,
            // byte -1 becomes 255, whose nibbles 15 and 15 give "ff".
            int byteVal = bytes[i + offset] & 0xff;
            chars[index++] = HEX_DIGITS[byteVal >> 4];
            chars[index++] = HEX_DIGITS[byteVal & 15];
        }
        return new String(chars, 0, chars.length);
    }
}
