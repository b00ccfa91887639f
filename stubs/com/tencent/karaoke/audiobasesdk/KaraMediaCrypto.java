// Stand-in for the karaoke audio base SDK's media crypto (com.tencent.karaoke.audiobasesdk.KaraMediaCrypto),
// the Java face of a native library that decrypts protected media buffers; written from this
// project's callers, not the vendor's code. The native library is not in this build: init reports
// failure (-1), so callers drop the instance and hand the buffers on as they are.
package com.tencent.karaoke.audiobasesdk;

public class KaraMediaCrypto {

    /** Sets up the native decryptor: negative when it cannot be set up (no native library here). */
    public int java_init() {
        return -1;
    }

    /** Frees what java_init set up. */
    public void java_release() {
    }

    /** Decrypts size bytes of buffer in place for the given player and key. */
    public void decrypt(int player, byte[] buffer, int size, int key) {
        throw new UnsatisfiedLinkError("KaraMediaCrypto: no native media crypto library");
    }
}
