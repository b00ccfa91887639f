// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package jce: written from this project's callers; not the vendor's code.
package jce;

/** A {@link JceInputStream} under another name; callers build it over a byte array. */
public class JceReader extends JceInputStream {

    public JceReader(byte[] data) {
        super(data);
    }
}
