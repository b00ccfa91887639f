// Stand-in for the outside JCE (TARS) struct serialization SDK (com.qq.taf.jce): written from this
// project's callers; not the vendor's code.
package com.qq.taf.jce;

import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the tagged fields {@link JceOutputStream} writes (the format is described there).
 *
 * <p>Fields are found by tag, in any order: the first read in a struct indexes that struct's
 * fields, and fields nobody asks for are skipped. A field that is absent gives the default passed
 * in (for numbers and booleans) or null (for strings, byte arrays, structs, lists and maps); when
 * the field is required, absence throws IllegalStateException. Malformed or truncated input and a
 * wire type that does not fit the value asked for also throw IllegalStateException.
 *
 * <p>Structs, lists and maps are read by example: the prototype passed in gives the struct class
 * to create (it needs a no-argument constructor), and the first element (or entry) of a
 * prototype list (or map) gives the element types. Lists come back as ArrayList, maps as HashMap.
 *
 * <p>The dd package's stream classes extend this one. A subclass made with
 * {@link #JceInputStream(JceInputStream)} reads from the same buffer and position as the stream it
 * was made from; JceStruct uses that to hand a struct the stream type its readFrom takes.
 */
public class JceInputStream {

    /** One struct's field area: where it starts and, once indexed, where each tag is. */
    private static final class Frame {
        final int start;
        final boolean nested;
        /** Position just after the struct's end head (or the buffer end); -1 until indexed. */
        int end = -1;
        int count;
        int[] tags = new int[8];
        int[] types = new int[8];
        int[] offsets = new int[8];

        Frame(int start, boolean nested) {
            this.start = start;
            this.nested = nested;
        }
    }

    /** The state shared by a stream and the views made from it. */
    private static final class Cursor {
        final byte[] buf;
        int pos;
        Frame frame = new Frame(0, false);
        Charset charset = StandardCharsets.UTF_8;

        Cursor(byte[] buf) {
            this.buf = buf;
        }
    }

    private final Cursor cur;

    /** A stream over {@code data}, reading the top-level struct's fields from its start. */
    public JceInputStream(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data");
        }
        this.cur = new Cursor(data);
    }

    /** A view that reads the same buffer, at the same position, as {@code shared}. */
    protected JceInputStream(JceInputStream shared) {
        this.cur = shared.cur;
    }

    /** Sets the charset strings are read in (for example "UTF-8" or "utf8"). */
    protected final void setCharset(String charsetName) {
        cur.charset = Charset.forName(charsetName);
    }

    /** Sets the charset strings are read in, for example "utf8". */
    public void setEncoding(String charsetName) {
        setCharset(charsetName);
    }

    // ---- public reads ----

    public boolean read(boolean defaultValue, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? defaultValue : decodeInteger(type) != 0;
    }

    public short read(short defaultValue, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? defaultValue : (short) narrow(decodeInteger(type), Short.MIN_VALUE,
                Short.MAX_VALUE, tag);
    }

    public int read(int defaultValue, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? defaultValue : (int) narrow(decodeInteger(type), Integer.MIN_VALUE,
                Integer.MAX_VALUE, tag);
    }

    public long read(long defaultValue, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? defaultValue : decodeInteger(type);
    }

    public String readString(int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : decodeString(type);
    }

    /** The prototype only selects this form; an absent field gives null, not the prototype. */
    public byte[] read(byte[] prototype, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : decodeBytes(type);
    }

    /** Reads a nested struct into a new instance of the prototype's class. */
    public JceStruct read(JceStruct prototype, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : decodeStruct(type, prototype);
    }

    /** Reads a list or map (or any value) shaped like the prototype. */
    public Object read(Object prototype, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : decodeValue(type, prototype);
    }

    // ---- reads for the subclasses' extra forms ----

    protected final byte readByte(byte defaultValue, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? defaultValue : (byte) narrow(decodeInteger(type), Byte.MIN_VALUE,
                Byte.MAX_VALUE, tag);
    }

    protected final float readFloat(float defaultValue, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? defaultValue : decodeFloat(type);
    }

    // ---- finding fields ----

    /**
     * Moves to the value of the field with this tag in the current struct and returns its wire
     * type, or returns -1 when the struct has no such field and it is not required.
     */
    private int seek(int tag, boolean required) {
        Frame frame = cur.frame;
        if (frame.end < 0) {
            index(frame);
        }
        for (int i = 0; i < frame.count; i++) {
            if (frame.tags[i] == tag) {
                cur.pos = frame.offsets[i];
                return frame.types[i];
            }
        }
        if (required) {
            throw new IllegalStateException("required field missing, tag " + tag);
        }
        return -1;
    }

    /** Records where each tag's value starts (first occurrence wins) and where the struct ends. */
    private void index(Frame frame) {
        int saved = cur.pos;
        cur.pos = frame.start;
        while (true) {
            if (cur.pos >= cur.buf.length) {
                if (frame.nested) {
                    throw new IllegalStateException("struct end missing");
                }
                break;
            }
            int head = readHead();
            int type = head & 0x0F;
            int tag = head >>> 4;
            if (type == JceOutputStream.STRUCT_END) {
                if (!frame.nested) {
                    throw new IllegalStateException("unexpected struct end at " + (cur.pos - 1));
                }
                break;
            }
            if (!hasTag(frame, tag)) {
                addField(frame, tag, type, cur.pos);
            }
            skipValue(type);
        }
        frame.end = cur.pos;
        cur.pos = saved;
    }

    private static boolean hasTag(Frame frame, int tag) {
        for (int i = 0; i < frame.count; i++) {
            if (frame.tags[i] == tag) {
                return true;
            }
        }
        return false;
    }

    private static void addField(Frame frame, int tag, int type, int offset) {
        if (frame.count == frame.tags.length) {
            int size = frame.count * 2;
            frame.tags = Arrays.copyOf(frame.tags, size);
            frame.types = Arrays.copyOf(frame.types, size);
            frame.offsets = Arrays.copyOf(frame.offsets, size);
        }
        frame.tags[frame.count] = tag;
        frame.types[frame.count] = type;
        frame.offsets[frame.count] = offset;
        frame.count++;
    }

    /** Reads a head at the current position; returns {@code tag << 4 | type}. */
    private int readHead() {
        need(1);
        int b = cur.buf[cur.pos++] & 0xFF;
        int type = b & 0x0F;
        int tag = b >>> 4;
        if (tag == 15) {
            need(1);
            tag = cur.buf[cur.pos++] & 0xFF;
        }
        return (tag << 4) | type;
    }

    private void skipValue(int type) {
        switch (type) {
            case JceOutputStream.ZERO:
                break;
            case JceOutputStream.INT8:
                advance(1);
                break;
            case JceOutputStream.INT16:
                advance(2);
                break;
            case JceOutputStream.INT32:
            case JceOutputStream.FLOAT:
                advance(4);
                break;
            case JceOutputStream.INT64:
                advance(8);
                break;
            case JceOutputStream.STRING1:
                need(1);
                advance(cur.buf[cur.pos++] & 0xFF);
                break;
            case JceOutputStream.STRING4:
                advance(readLength4());
                break;
            case JceOutputStream.BYTES:
                advance(readCount());
                break;
            case JceOutputStream.LIST: {
                int n = readCount();
                for (int i = 0; i < n; i++) {
                    skipValue(readHead() & 0x0F);
                }
                break;
            }
            case JceOutputStream.MAP: {
                int n = readCount();
                for (int i = 0; i < 2 * n; i++) {
                    skipValue(readHead() & 0x0F);
                }
                break;
            }
            case JceOutputStream.STRUCT_BEGIN:
                while (true) {
                    int t = readHead() & 0x0F;
                    if (t == JceOutputStream.STRUCT_END) {
                        break;
                    }
                    skipValue(t);
                }
                break;
            default:
                throw new IllegalStateException("bad wire type " + type + " at " + cur.pos);
        }
    }

    // ---- decoding values ----

    private long decodeInteger(int type) {
        byte[] b = cur.buf;
        switch (type) {
            case JceOutputStream.ZERO:
                return 0;
            case JceOutputStream.INT8:
                need(1);
                return b[cur.pos++];
            case JceOutputStream.INT16: {
                need(2);
                int p = cur.pos;
                cur.pos += 2;
                return (short) (((b[p] & 0xFF) << 8) | (b[p + 1] & 0xFF));
            }
            case JceOutputStream.INT32:
                return readInt32();
            case JceOutputStream.INT64: {
                long hi = readInt32();
                long lo = readInt32() & 0xFFFFFFFFL;
                return (hi << 32) | lo;
            }
            default:
                throw new IllegalStateException("expected an integer, found wire type " + type);
        }
    }

    private float decodeFloat(int type) {
        if (type == JceOutputStream.ZERO) {
            return 0f;
        }
        if (type != JceOutputStream.FLOAT) {
            throw new IllegalStateException("expected a float, found wire type " + type);
        }
        return Float.intBitsToFloat(readInt32());
    }

    private String decodeString(int type) {
        int length;
        if (type == JceOutputStream.STRING1) {
            need(1);
            length = cur.buf[cur.pos++] & 0xFF;
        } else if (type == JceOutputStream.STRING4) {
            length = readLength4();
        } else {
            throw new IllegalStateException("expected a string, found wire type " + type);
        }
        need(length);
        String s = new String(cur.buf, cur.pos, length, cur.charset);
        cur.pos += length;
        return s;
    }

    private byte[] decodeBytes(int type) {
        expect(type, JceOutputStream.BYTES);
        int length = readCount();
        need(length);
        byte[] out = new byte[length];
        System.arraycopy(cur.buf, cur.pos, out, 0, length);
        cur.pos += length;
        return out;
    }

    private JceStruct decodeStruct(int type, JceStruct prototype) {
        expect(type, JceOutputStream.STRUCT_BEGIN);
        if (prototype == null) {
            throw new IllegalArgumentException("no prototype to read a struct into");
        }
        JceStruct struct = newInstance(prototype.getClass());
        Frame outer = cur.frame;
        Frame inner = new Frame(cur.pos, true);
        cur.frame = inner;
        try {
            struct.readFrom(this);
            if (inner.end < 0) {
                index(inner);
            }
        } finally {
            cur.frame = outer;
        }
        cur.pos = inner.end;
        return struct;
    }

    private List<Object> decodeList(int type, List<?> prototype) {
        expect(type, JceOutputStream.LIST);
        if (prototype.isEmpty()) {
            throw new IllegalArgumentException("prototype list is empty: no element type");
        }
        Object elementPrototype = prototype.get(0);
        int n = readCount();
        ArrayList<Object> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add(decodeValue(readHead() & 0x0F, elementPrototype));
        }
        return out;
    }

    private Map<Object, Object> decodeMap(int type, Map<?, ?> prototype) {
        expect(type, JceOutputStream.MAP);
        Iterator<? extends Map.Entry<?, ?>> it = prototype.entrySet().iterator();
        if (!it.hasNext()) {
            throw new IllegalArgumentException("prototype map is empty: no key and value types");
        }
        Map.Entry<?, ?> entryPrototype = it.next();
        int n = readCount();
        HashMap<Object, Object> out = new HashMap<>();
        for (int i = 0; i < n; i++) {
            Object key = decodeValue(readHead() & 0x0F, entryPrototype.getKey());
            Object value = decodeValue(readHead() & 0x0F, entryPrototype.getValue());
            out.put(key, value);
        }
        return out;
    }

    /** Decodes a value whose kind is given by the prototype's class. */
    private Object decodeValue(int type, Object prototype) {
        if (prototype == null) {
            throw new IllegalArgumentException("no prototype to read a value by");
        } else if (prototype instanceof Boolean) {
            return decodeInteger(type) != 0;
        } else if (prototype instanceof Byte) {
            return (byte) narrow(decodeInteger(type), Byte.MIN_VALUE, Byte.MAX_VALUE, -1);
        } else if (prototype instanceof Short) {
            return (short) narrow(decodeInteger(type), Short.MIN_VALUE, Short.MAX_VALUE, -1);
        } else if (prototype instanceof Integer) {
            return (int) narrow(decodeInteger(type), Integer.MIN_VALUE, Integer.MAX_VALUE, -1);
        } else if (prototype instanceof Long) {
            return decodeInteger(type);
        } else if (prototype instanceof Float) {
            return decodeFloat(type);
        } else if (prototype instanceof String) {
            return decodeString(type);
        } else if (prototype instanceof byte[]) {
            return decodeBytes(type);
        } else if (prototype instanceof JceStruct) {
            return decodeStruct(type, (JceStruct) prototype);
        } else if (prototype instanceof List) {
            return decodeList(type, (List<?>) prototype);
        } else if (prototype instanceof Map) {
            return decodeMap(type, (Map<?, ?>) prototype);
        }
        throw new IllegalArgumentException("cannot read a " + prototype.getClass().getName());
    }

    // ---- low-level helpers ----

    /** Reads a length or count, written as an integer field, and checks it fits the input. */
    private int readCount() {
        long n = decodeInteger(readHead() & 0x0F);
        if (n < 0 || n > cur.buf.length - cur.pos) {
            throw new IllegalStateException("bad length or count " + n + " at " + cur.pos);
        }
        return (int) n;
    }

    private int readLength4() {
        int n = readInt32();
        if (n < 0) {
            throw new IllegalStateException("bad length " + n + " at " + cur.pos);
        }
        return n;
    }

    private int readInt32() {
        need(4);
        byte[] b = cur.buf;
        int p = cur.pos;
        cur.pos += 4;
        return ((b[p] & 0xFF) << 24) | ((b[p + 1] & 0xFF) << 16) | ((b[p + 2] & 0xFF) << 8)
                | (b[p + 3] & 0xFF);
    }

    private void advance(int n) {
        need(n);
        cur.pos += n;
    }

    private void need(int n) {
        if (n < 0 || cur.pos + n > cur.buf.length) {
            throw new IllegalStateException("input truncated at " + cur.pos);
        }
    }

    private static void expect(int type, int wanted) {
        if (type != wanted) {
            throw new IllegalStateException("expected wire type " + wanted + ", found " + type);
        }
    }

    /** Checks the value fits the narrower type; {@code tag} is -1 for a list or map element. */
    private static long narrow(long value, long min, long max, int tag) {
        if (value < min || value > max) {
            throw new IllegalStateException("value " + value + " out of range"
                    + (tag < 0 ? " in a list or map" : ", tag " + tag));
        }
        return value;
    }

    private static JceStruct newInstance(Class<? extends JceStruct> type) {
        try {
            Constructor<? extends JceStruct> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }
}
