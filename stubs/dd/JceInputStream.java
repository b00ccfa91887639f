// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package dd (short, obfuscated names): written from this project's callers; not the vendor's code.
package dd;

import com.qq.taf.jce.JceStruct;

/**
 * The JCE reader under the dd package name, with the one-letter read forms this project's dd
 * structs call; com.qq.taf.jce.JceInputStream does the decoding (and supplies read(byte[], ...)
 * and readString). Each form takes the default (or prototype), the tag and whether the field is
 * required. Callers never create one; JceStruct makes them as views when a struct's readFrom takes
 * this type.
 */
public class JceInputStream extends com.qq.taf.jce.JceInputStream {

    /** A view reading the same buffer, at the same position; used by JceStruct. */
    public JceInputStream(com.qq.taf.jce.JceInputStream shared) {
        super(shared);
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

    public boolean j(boolean defaultValue, int tag, boolean required) {
        return read(defaultValue, tag, required);
    }

    /** A string; null when absent. */
    public String y(int tag, boolean required) {
        return readString(tag, required);
    }
}
