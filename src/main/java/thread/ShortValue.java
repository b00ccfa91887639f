/*
 * Wraps a 16-bit value that is read from or written as two little-endian bytes.
 */
package thread;

public final class ShortValue implements Cloneable {
    public int value;

    public ShortValue(byte[] b) {
        this(b, 0);
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ShortValue))
            return false;
        else
            return value == ((ShortValue) obj).getValue();
    }

    /**
     * Reads b[offset] as the low byte and b[offset+1] as the high byte, so 34 12 gives 0x1234;
     * offset+1 must be inside the array.
     */
    public ShortValue(byte[] b, int offset) {
        value = (b[offset + 1] << 8) & 0xFF00;
        value += (b[offset] & 0xFF);
    }

    public ShortValue(int value) {
        this.value = value;
    }

    /**
     * Writes only the low 16 bits; 0x12345 becomes 45 23.
     */
    public byte[] toBytes() {
        byte[] b = new byte[2];
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value & 0xFF00) >> 8);
        return b;
    }

    public int getValue() {
        return value;
    }

    public int hashCode() {
        return value;
    }
}
