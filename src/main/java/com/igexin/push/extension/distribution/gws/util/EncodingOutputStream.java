package com.igexin.push.extension.distribution.gws.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64-encodes what is written to it into the wrapped stream, with android.util.Base64 flags.
 * The bytes are collected and written encoded by finish(), which leaves the wrapped stream open.
 */
public final class EncodingOutputStream extends OutputStream {

    private final OutputStream out;
    private final int flags;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public EncodingOutputStream(OutputStream out, int flags) {
        this.out = out;
        this.flags = flags;
    }

    @Override
    public void write(int b) {
        pending.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        pending.write(b, off, len);
    }

    /** Writes the encoded bytes to the wrapped stream. */
    public void finish() throws IOException {
        out.write(Base64.encode(pending.toByteArray(), flags));
        pending.reset();
        out.flush();
    }
}
