// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package dd (short, obfuscated names): written from this project's callers; not the vendor's code.
package dd;

import com.qq.taf.jce.JceStruct;

import java.util.Collection;
import java.util.Map;

/**
 * The JCE writer under the dd package name, with the one-letter write forms this project's dd
 * structs call (value, then tag); com.qq.taf.jce.JceOutputStream does the encoding (and supplies
 * write(byte[], tag)). Callers never create one; JceStruct makes them as views when a struct's
 * writeTo takes this type.
 */
public class JceOutputStream extends com.qq.taf.jce.JceOutputStream {

    /** A view writing into the same buffer; used by JceStruct. */
    public JceOutputStream(com.qq.taf.jce.JceOutputStream shared) {
        super(shared);
    }

    public void h(float value, int tag) {
        writeFloat(value, tag);
    }

    public void i(int value, int tag) {
        write(value, tag);
    }

    public void j(long value, int tag) {
        write(value, tag);
    }

    public void k(JceStruct value, int tag) {
        write(value, tag);
    }

    public void m(String value, int tag) {
        write(value, tag);
    }

    public void n(Collection<?> value, int tag) {
        write(value, tag);
    }

    public void o(Map<?, ?> value, int tag) {
        write(value, tag);
    }

    public void q(boolean value, int tag) {
        write(value, tag);
    }
}
