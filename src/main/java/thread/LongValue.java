/*
 * Wraps a long with value-based equality and a 4-byte little-endian encoding.
 */
package thread;

public final class LongValue implements Cloneable {
    public long value;

    public LongValue(long value) {
        this.value = value;
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LongValue))
            return false;
        else
            return value == ((LongValue) obj).getValue();
    }

    /**
     * Writes only the low 32 bits, least significant first: 0x12345678 gives 78 56 34 12, and
     * 0x100000000 gives four zeros.
     */
    public byte[] toBytes() {
        byte[] b = new byte[4];
        b[0] = (byte) (0xFFL & value);
        b[1] = (byte) ((0xFF00L & value) >> 8);
        b[2] = (byte) ((0xFF0000L & value) >> 16);
        b[3] = (byte) ((0xFF000000L & value) >> 24);
        return b;
    }

    public long getValue() {
        return value;
    }

    public int hashCode() {
        return (int) value;
    }
}
