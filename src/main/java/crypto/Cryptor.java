package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts the stored account data with its key (AES over the 16-byte key). */
public class Cryptor {
    private final byte[] key;

    public Cryptor(byte[] key) {
        this.key = key;
    }

    /** The plain bytes, or null when data is empty or does not decrypt with this key. */
    public byte[] decrypt(byte[] data) {
        if (data == null || data.length == 0 || key == null || key.length != 16) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
