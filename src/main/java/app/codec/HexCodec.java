/*
 * Lookup tables and equality checks. Two 256-entry tables map a byte value to the ASCII code of
 * its upper or lower hex digit, and both are filled once in the static initializer. Four helpers
 * compare ints, longs, booleans and objects.
 */
package app.codec;

public final class HexCodec {

    public static final byte[] HEX_HIGH;
    public static final byte[] HEX_LOW;

    static {
        byte[] digits = new byte[] {
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) 'A', (byte) 'B',
            (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F'
        };
        HEX_HIGH = new byte[256];
        HEX_LOW = new byte[256];
        // Example: i = 0xAB gives HEX_HIGH 'A' (i >>> 4 is 10) and HEX_LOW 'B' (i & 0xf is 11);
        // index with b & 0xff so a negative byte still lands in 0..255.
        for (int i = 0; i < 256; i++) {
            HEX_HIGH[i] = digits[(i >>> 4) & 0xf];
            HEX_LOW[i] = digits[i & 0xf];
        }
    }

    public static boolean intEquals(int left, int right) {
        return left == right;
    }

    public static boolean longEquals(long left, long right) {
        return left == right;
    }

    /**
     * left must be non-null because equals is called on it; right may be null.
     */
    public static boolean objectEquals(Object left, Object right) {
        return left.equals(right);
    }

    public static boolean booleanEquals(boolean left, boolean right) {
        return left == right;
    }
}
