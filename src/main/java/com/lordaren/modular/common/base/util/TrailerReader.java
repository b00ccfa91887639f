/*
 * Reads a UTF-8 string stored at the end of a file, laid out as the string bytes, then a two-byte
 * little-endian length, then the five-byte MAGIC marker. readTrailingString returns null when the
 * marker or a positive length is absent.
 */
package com.lordaren.modular.common.base.util;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrailerReader {

    public static final byte[] MAGIC = new byte[]{'!', 'Z', 'X', 'K', '!'};

    /**
     * An exact byte-for-byte match; the array must also have the same length as MAGIC.
     */
    public static boolean hasMagic(byte[] bytes) {
        if (bytes.length != MAGIC.length) {
            return false;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (bytes[i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    public static String readTrailingString(File file) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // A file shorter than the marker gives a negative offset, and seek then throws
            // IOException.
            long length = raf.length();

            // read last x bytes from file
            long magicOffset = length - MAGIC.length;
            byte[] magic = new byte[MAGIC.length];
            raf.seek(magicOffset);
            raf.readFully(magic);
            if (hasMagic(magic)) {
                // Example: a 100-byte file has the marker at offsets 95 to 99 and the length at 93
                // and 94; a length of 10 puts the string at 83 to 92.
                long stringLengthOffset = magicOffset - Short.SIZE / Byte.SIZE;
                raf.seek(stringLengthOffset);
                short stringLength = readLittleEndianShort(raf);
                // Zero or negative lengths return null, and stored values above 32767 read as
                // negative.
                if (stringLength > 0) {
                    raf.seek(stringLengthOffset - stringLength);
                    byte[] stringBytes = new byte[stringLength];
                    raf.readFully(stringBytes);
                    return new String(stringBytes, "UTF-8");
                }
            }
            return null;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    public static short readLittleEndianShort(DataInput dataInput) throws IOException {
        byte[] bytes = new byte[Short.SIZE / Byte.SIZE];
        dataInput.readFully(bytes);
        // Two bytes, low byte first: 0x0A followed by 0x00 gives 10.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }
}
