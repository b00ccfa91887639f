// Stand-in for the outside JCE (TARS) struct serialization SDK (com.qq.taf.jce): written from this
// project's callers; not the vendor's code.
package com.qq.taf.jce;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of every wire struct. A struct writes its fields in writeTo and reads them back in
 * readFrom.
 *
 * <p>This project's structs take their streams from one of three families of stream classes, all
 * extending {@link JceInputStream} / {@link JceOutputStream}: this package's, dd.* and the
 * short-named dd.c_2 / dd.d_2. So there is a readFrom and a writeTo for each family, and a struct
 * overrides the pair for the family it uses. Calling another family's method (as the stream does
 * for nested structs, or a caller holding a different stream type does) finds the overridden one
 * and calls it with a view of the same stream in the type it takes. A struct that overrides none
 * throws UnsupportedOperationException.
 */
public abstract class JceStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    // Family numbers: the index into the arrays below.
    private static final int TAF = 0;
    private static final int DD = 1;
    private static final int DD_SHORT = 2;

    private static final Class<?>[] INPUT_TYPES = {
            JceInputStream.class, dd.JceInputStream.class, dd.c_2.class};
    private static final Class<?>[] OUTPUT_TYPES = {
            JceOutputStream.class, dd.JceOutputStream.class, dd.d_2.class};

    private static final Map<Class<?>, Integer> READ_FAMILY = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Integer> WRITE_FAMILY = new ConcurrentHashMap<>();

    public void writeTo(JceOutputStream os) {
        writeVia(os, TAF);
    }

    public void readFrom(JceInputStream is) {
        readVia(is, TAF);
    }

    public void writeTo(dd.JceOutputStream os) {
        writeVia(os, DD);
    }

    public void readFrom(dd.JceInputStream is) {
        readVia(is, DD);
    }

    public void writeTo(dd.d_2 os) {
        writeVia(os, DD_SHORT);
    }

    public void readFrom(dd.c_2 is) {
        readVia(is, DD_SHORT);
    }

    /** Appends a readable dump of the fields, one per line; the base prints nothing. */
    public void display(StringBuilder sb, int level) {
    }

    /** Appends the field values on one line; the base prints nothing. */
    public void displaySimple(StringBuilder sb, int level) {
    }

    // ---- dispatch to the family the struct overrides ----

    private void readVia(JceInputStream is, int calledFamily) {
        int family = familyOf(getClass(), "readFrom", INPUT_TYPES, READ_FAMILY);
        if (family < 0 || family == calledFamily) {
            throw new UnsupportedOperationException(getClass().getName() + " has no readFrom");
        }
        switch (family) {
            case TAF:
                readFrom(is);
                break;
            case DD:
                readFrom(is instanceof dd.JceInputStream
                        ? (dd.JceInputStream) is : new dd.JceInputStream(is));
                break;
            default:
                readFrom(is instanceof dd.c_2 ? (dd.c_2) is : new dd.c_2(is));
                break;
        }
    }

    private void writeVia(JceOutputStream os, int calledFamily) {
        int family = familyOf(getClass(), "writeTo", OUTPUT_TYPES, WRITE_FAMILY);
        if (family < 0 || family == calledFamily) {
            throw new UnsupportedOperationException(getClass().getName() + " has no writeTo");
        }
        switch (family) {
            case TAF:
                writeTo(os);
                break;
            case DD:
                writeTo(os instanceof dd.JceOutputStream
                        ? (dd.JceOutputStream) os : new dd.JceOutputStream(os));
                break;
            default:
                writeTo(os instanceof dd.d_2 ? (dd.d_2) os : new dd.d_2(os));
                break;
        }
    }

    /** The first family whose method {@code name} the class overrides, or -1 for none. */
    private static int familyOf(Class<?> type, String name, Class<?>[] paramTypes,
            Map<Class<?>, Integer> cache) {
        Integer cached = cache.get(type);
        if (cached != null) {
            return cached;
        }
        int family = -1;
        for (int i = 0; i < paramTypes.length && family < 0; i++) {
            try {
                if (type.getMethod(name, paramTypes[i]).getDeclaringClass() != JceStruct.class) {
                    family = i;
                }
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
        cache.put(type, family);
        return family;
    }
}
