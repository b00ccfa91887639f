// Stand-in for the outside JCE (TARS) struct serialization SDK, as this project imports it from
// package dd (short, obfuscated names): written from this project's callers; not the vendor's code.
package dd;

import java.nio.ByteBuffer;

/** Told when a {@link d_2}'s buffer cannot grow, before the error is rethrown. */
public interface f_2 {

    /**
     * @param e the error from allocating the bigger buffer
     * @param bs the buffer that could not grow
     * @param oldLen its capacity
     * @param newLen the capacity asked for
     */
    void a(IllegalArgumentException e, ByteBuffer bs, int oldLen, int newLen);
}
