// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package jce: written from this project's callers; not the vendor's code.
package jce;

/**
 * The JCE reader under the jce package name: the read(...) / readString(...) forms come from
 * com.qq.taf.jce.JceInputStream, which does the decoding.
 */
public class JceInputStream extends com.qq.taf.jce.JceInputStream {

    public JceInputStream(byte[] data) {
        super(data);
    }

    /** A view reading the same buffer, at the same position; used by JceStruct. */
    public JceInputStream(com.qq.taf.jce.JceInputStream shared) {
        super(shared);
    }

    /** Sets the charset strings are read in, for example "utf8". */
    public void setEncoding(String charsetName) {
        setCharset(charsetName);
    }
}
