// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package jce: written from this project's callers; not the vendor's code.
package jce;

/**
 * The JCE writer under the jce package name: the write(...) forms come from
 * com.qq.taf.jce.JceOutputStream, which does the encoding. Callers never create one; JceStruct
 * makes them as views when a struct's writeTo takes this type.
 */
public class JceOutputStream extends com.qq.taf.jce.JceOutputStream {

    /** A view writing into the same buffer; used by JceStruct. */
    public JceOutputStream(com.qq.taf.jce.JceOutputStream shared) {
        super(shared);
    }
}
