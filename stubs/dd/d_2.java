// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package dd (short, obfuscated names): written from this project's callers; not the vendor's code.
package dd;

import com.qq.taf.jce.JceStruct;

import java.util.Collection;
import java.util.Map;

/**
 * A JCE writer with one-letter names (what this project's d_2 structs and callers use);
 * com.qq.taf.jce.JceOutputStream does the encoding. Each write form takes the value, then the tag.
 */
public class d_2 extends com.qq.taf.jce.JceOutputStream {

    public d_2() {
        super();
    }

    /** A view writing into the same buffer; used by JceStruct. */
    public d_2(com.qq.taf.jce.JceOutputStream shared) {
        super(shared);
    }

    /** Sets what is called, before the error is rethrown, if the buffer cannot grow. */
    public void c(f_2 listener) {
        setGrowthFailureHandler(listener == null ? null : listener::a);
    }

    /** Sets the charset strings are written in, for example "UTF-8". */
    public void d(String charsetName) {
        setCharset(charsetName);
    }

    /** A copy of the bytes written so far. */
    public byte[] e() {
        return toBytes();
    }

    public void f(byte value, int tag) {
        write((int) value, tag);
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

    public void p(short value, int tag) {
        write(value, tag);
    }

    public void q(boolean value, int tag) {
        write(value, tag);
    }
}
