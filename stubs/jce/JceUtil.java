// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package jce: written from this project's callers; not the vendor's code.
package jce;

/** Field comparison for structs' equals. */
public final class JceUtil {

    private JceUtil() {
    }

    /** Compares two integral fields (short and int values widen to long). */
    public static boolean equals(long a, long b) {
        return a == b;
    }
}
