// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package dd (short, obfuscated names): written from this project's callers; not the vendor's code.
package dd;

import java.util.Objects;

/**
 * Field comparison for the dd structs' equals (only those structs import this class, despite its
 * name).
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** Compares two integral fields (int values widen to long). */
    public static boolean isEqual(long a, long b) {
        return a == b;
    }

    /** Compares two reference fields by value; arrays (such as byte[]) compare by content. */
    public static boolean isEqual(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }
}
