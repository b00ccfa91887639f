// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package dd (short, obfuscated names): written from this project's callers; not the vendor's code.
package dd;

import com.qq.taf.jce.JceStruct;

/**
 * A JCE reader with one-letter names (what this project's c_2 structs and callers use);
 * com.qq.taf.jce.JceInputStream does the decoding. Each read form takes the default (or
 * prototype), the tag and whether the field is required.
 */
public class c_2 extends com.qq.taf.jce.JceInputStream {

    public c_2(byte[] data) {
        super(data);
    }

    /** A view reading the same buffer, at the same position; used by JceStruct. */
    public c_2(com.qq.taf.jce.JceInputStream shared) {
        super(shared);
    }

    public byte b(byte defaultValue, int tag, boolean required) {
        return readByte(defaultValue, tag, required);
    }

    public float d(float defaultValue, int tag, boolean required) {
        return readFloat(defaultValue, tag, required);
    }

    public int e(int defaultValue, int tag, boolean required) {
        return read(defaultValue, tag, required);
    }

    public long f(long defaultValue, int tag, boolean required) {
        return read(defaultValue, tag, required);
    }

    /** A nested struct, read into a new instance of the prototype's class; null when absent. */
    public JceStruct g(JceStruct prototype, int tag, boolean required) {
        return read(prototype, tag, required);
    }

    /** A list or map shaped like the prototype; null when absent. */
    public Object h(Object prototype, int tag, boolean required) {
        return read(prototype, tag, required);
    }

    public short i(short defaultValue, int tag, boolean required) {
        return read(defaultValue, tag, required);
    }

    public boolean j(boolean defaultValue, int tag, boolean required) {
        return read(defaultValue, tag, required);
    }

    /** A string; null when absent. */
    public String y(int tag, boolean required) {
        return readString(tag, required);
    }

    /** Sets the charset strings are read in, for example "UTF-8". */
    public void z(String charsetName) {
        setCharset(charsetName);
    }
}
