/*
 * Converts byte arrays to an encoded form and back again.
 */
package codec;

public interface Codec {
    public byte[] encode(byte[] data) throws Exception;
    public byte[] decode(byte[] data) throws Exception;
}
