// Stand-in for the outside JCE (TARS) struct serialization SDK (com.qq.taf.jce): written from this
// project's callers; not the vendor's code.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes tagged fields into a growing byte buffer. {@link JceInputStream} reads them back.
 *
 * <p>The format: each field starts with a head byte holding the tag in the high four bits and the
 * wire type in the low four; a tag of 15 or more puts 15 there and the tag in the next byte
 * (tags run from 0 to 255). Integers (boolean, byte, short, int, long) take the smallest width
 * that holds the value, and 0 takes no bytes at all. Multi-byte numbers are big-endian. Strings
 * are UTF-8 (or the charset set by a subclass) with a one-byte length up to 255 bytes and a
 * four-byte length above. Byte arrays, lists and maps start with their length or count written as
 * an integer field with tag 0; list elements follow with tag 0 each, map entries as key (tag 0)
 * then value (tag 1). A nested struct is its fields between a begin head and an end head.
 *
 * <p>A null String, byte array, struct, collection or map writes nothing, so reading that tag
 * gives null. A null inside a collection or map cannot be written and throws.
 *
 * <p>The jce and dd packages' stream classes extend this one. A subclass made with
 * {@link #JceOutputStream(JceOutputStream)} writes into the same buffer as the stream it was made
 * from; JceStruct uses that to hand a struct the stream type its writeTo takes.
 */
public class JceOutputStream {

    // Wire types, shared with JceInputStream.
    static final int ZERO = 0;
    static final int INT8 = 1;
    static final int INT16 = 2;
    static final int INT32 = 3;
    static final int INT64 = 4;
    static final int FLOAT = 5;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int BYTES = 8;
    static final int LIST = 9;
    static final int MAP = 10;
    static final int STRUCT_BEGIN = 11;
    static final int STRUCT_END = 12;

    static final int MAX_TAG = 255;

    /** Called when the buffer cannot grow, before the exception is rethrown. */
    protected interface GrowthFailureHandler {
        void onGrowthFailure(IllegalArgumentException e, ByteBuffer buffer, int oldLength,
                int newLength);
    }

    /** The state shared by a stream and the views made from it. */
    private static final class Sink {
        ByteBuffer buf = ByteBuffer.allocate(128);
        Charset charset = StandardCharsets.UTF_8;
        GrowthFailureHandler growthFailureHandler;
    }

    private final Sink sink;

    /** A new, empty stream. */
    protected JceOutputStream() {
        this.sink = new Sink();
    }

    /** A view that writes into the same buffer, with the same settings, as {@code shared}. */
    protected JceOutputStream(JceOutputStream shared) {
        this.sink = shared.sink;
    }

    /** Sets the charset strings are written in (for example "UTF-8"). */
    protected final void setCharset(String charsetName) {
        sink.charset = Charset.forName(charsetName);
    }

    protected final void setGrowthFailureHandler(GrowthFailureHandler handler) {
        sink.growthFailureHandler = handler;
    }

    /** A copy of everything written so far. */
    protected final byte[] toBytes() {
        ByteBuffer buf = sink.buf;
        byte[] out = new byte[buf.position()];
        System.arraycopy(buf.array(), 0, out, 0, out.length);
        return out;
    }

    // ---- public writes ----

    public void write(boolean value, int tag) {
        writeInteger(value ? 1 : 0, tag);
    }

    public void write(short value, int tag) {
        writeInteger(value, tag);
    }

    public void write(int value, int tag) {
        writeInteger(value, tag);
    }

    public void write(long value, int tag) {
        writeInteger(value, tag);
    }

    public void write(String value, int tag) {
        if (value == null) {
            return;
        }
        byte[] bytes = value.getBytes(sink.charset);
        if (bytes.length <= 0xFF) {
            writeHead(STRING1, tag);
            reserve(1 + bytes.length);
            sink.buf.put((byte) bytes.length);
        } else {
            writeHead(STRING4, tag);
            reserve(4 + bytes.length);
            sink.buf.putInt(bytes.length);
        }
        sink.buf.put(bytes);
    }

    public void write(byte[] value, int tag) {
        if (value == null) {
            return;
        }
        writeHead(BYTES, tag);
        writeInteger(value.length, 0);
        reserve(value.length);
        sink.buf.put(value);
    }

    public void write(JceStruct value, int tag) {
        if (value == null) {
            return;
        }
        writeHead(STRUCT_BEGIN, tag);
        value.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    public void write(Collection<?> value, int tag) {
        if (value == null) {
            return;
        }
        writeHead(LIST, tag);
        writeInteger(value.size(), 0);
        for (Object element : value) {
            writeValue(element, 0);
        }
    }

    public void write(Map<?, ?> value, int tag) {
        if (value == null) {
            return;
        }
        writeHead(MAP, tag);
        writeInteger(value.size(), 0);
        for (Map.Entry<?, ?> entry : value.entrySet()) {
            writeValue(entry.getKey(), 0);
            writeValue(entry.getValue(), 1);
        }
    }

    // ---- writes for the subclasses' extra forms ----

    protected final void writeFloat(float value, int tag) {
        writeHead(FLOAT, tag);
        reserve(4);
        sink.buf.putFloat(value);
    }

    // ---- encoding ----

    private void writeValue(Object value, int tag) {
        if (value == null) {
            throw new IllegalArgumentException("null element in a collection or map, tag " + tag);
        } else if (value instanceof Boolean) {
            write(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Byte || value instanceof Short || value instanceof Integer
                || value instanceof Long) {
            writeInteger(((Number) value).longValue(), tag);
        } else if (value instanceof Float) {
            writeFloat((Float) value, tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else {
            throw new IllegalArgumentException(
                    "cannot write " + value.getClass().getName() + ", tag " + tag);
        }
    }

    private void writeInteger(long value, int tag) {
        if (value == 0) {
            writeHead(ZERO, tag);
        } else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            writeHead(INT8, tag);
            reserve(1);
            sink.buf.put((byte) value);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            writeHead(INT16, tag);
            reserve(2);
            sink.buf.putShort((short) value);
        } else if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeHead(INT32, tag);
            reserve(4);
            sink.buf.putInt((int) value);
        } else {
            writeHead(INT64, tag);
            reserve(8);
            sink.buf.putLong(value);
        }
    }

    private void writeHead(int type, int tag) {
        if (tag < 0 || tag > MAX_TAG) {
            throw new IllegalArgumentException("tag out of range 0.." + MAX_TAG + ": " + tag);
        }
        if (tag < 15) {
            reserve(1);
            sink.buf.put((byte) ((tag << 4) | type));
        } else {
            reserve(2);
            sink.buf.put((byte) (0xF0 | type));
            sink.buf.put((byte) tag);
        }
    }

    /** Makes room for {@code extra} more bytes, doubling the buffer as needed. */
    private void reserve(int extra) {
        ByteBuffer old = sink.buf;
        if (old.remaining() >= extra) {
            return;
        }
        int oldLength = old.capacity();
        int newLength = (oldLength + extra) * 2;
        ByteBuffer grown;
        try {
            grown = ByteBuffer.allocate(newLength);
        } catch (IllegalArgumentException e) {
            GrowthFailureHandler handler = sink.growthFailureHandler;
            if (handler != null) {
                handler.onGrowthFailure(e, old, oldLength, newLength);
            }
            throw e;
        }
        old.flip();
        grown.put(old);
        sink.buf = grown;
    }
}
