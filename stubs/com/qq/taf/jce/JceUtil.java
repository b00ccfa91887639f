// Stand-in for the outside JCE (TARS) struct serialization SDK (com.qq.taf.jce): written from this
// project's callers; not the vendor's code.
package com.qq.taf.jce;

/** Field comparison for structs' equals. */
public final class JceUtil {

    private JceUtil() {
    }

    /** Compares two integral fields (short and int values widen to long). */
    public static boolean equals(long a, long b) {
        return a == b;
    }
}
