/*
 * Wraps the JDK GZIP streams to compress and decompress whole byte arrays in memory. compress and
 * decompress report any failure by returning null. decompressOrThrow instead wraps the failure in
 * a RuntimeException. All three close their streams in finally blocks and ignore errors raised
 * while closing. copyStream is the shared 1 KB buffered pump used by decompressOrThrow and by
 * encodeStream, which routes input through an EncodingOutputStream and then finishes it.
 */
package com.igexin.push.extension.distribution.gws.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CompressUtils {
    public static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    public static final char PAD_CHAR = '=';

    /**
     * Copies until read returns -1 and neither flushes nor closes either stream, so callers own
     * both.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int size;
        while ((size = in.read(buffer)) != -1) {
            out.write(buffer, 0, size);
        }
    }

    /**
     * finish is called only after copyStream has drained the input; out1 itself is left open for
     * the caller.
     */
    private static void encodeStream(InputStream in, OutputStream out1, int flags) throws IOException {
        EncodingOutputStream out = new EncodingOutputStream(out1, flags);
        copyStream(in, out);
        out.finish();
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(bos);
            gos.write(data);
            // finish writes the GZIP trailer into bos before toByteArray is read; taking the bytes
            // before this point would give an incomplete stream.
            gos.finish();
            return bos.toByteArray();
        } catch (Throwable t) {
            return null;
        } finally {
            if (gos != null) {
                try {
                    gos.close();
                } catch (Exception ignored) {
                }
            }
            try {
                bos.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] decompress(byte[] data) {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        try {
            gis = new GZIPInputStream(bis);
            bos = new ByteArrayOutputStream();
            int size;
            // Reads one decompressed byte per call; read() returns 0–255 for data and -1 only at
            // the end, so the int can be written straight to bos.
            while ((size = gis.read()) != -1) {
                bos.write(size);
            }
            return bos.toByteArray();
        } catch (Throwable t) {
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ignored) {
                }
            }
            if (gis != null) {
                try {
                    gis.close();
                } catch (Exception ignored) {
                }
            }
            try {
                bis.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] decompressOrThrow(byte[] data) throws RuntimeException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPInputStream gis = new GZIPInputStream(bis);
            try {
                copyStream(gis, bos);
            } finally {
                // Closing gis in its own finally releases its inflater even when the copy fails;
                // the outer catch still converts that error.
                gis.close();
            }
        } catch (Throwable t) {
            throw new RuntimeException("Unexpected I/O error", t);
        } finally {
            try {
                bis.close();
            } catch (Throwable ignored) {
            }
            try {
                bos.close();
            } catch (Throwable ignored) {
            }
        }
        // Reading bos after it was closed works because closing a ByteArrayOutputStream leaves its
        // buffer intact.
        return bos.toByteArray();
    }

}
