/*
 * Parses RSA keys from encoded bytes and runs RSA with OAEP padding using SHA-1 and MGF1. Key
 * parsing asks the "BC" provider for its KeyFactory, while the Cipher is looked up by
 * transformation alone. Each helper logs any failure and returns null.
 */
package com.igexin.push.extension.distribution.gws.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaUtils {

    private static String ALGORITHM = "RSA";
    /**
     * OAEP with SHA-1 caps each plaintext at the key length in bytes minus 42. For example, a
     * 2048-bit key takes at most 256 - 2*20 - 2 = 214 bytes per doFinal.
     */
    private static String TRANSFORMATION = "RSA/NONE/OAEPWithSHA1AndMGF1Padding";
    private static String PROVIDER = "BC";

    public static PublicKey parsePublicKey(byte[] keySpec) {
        try {
            // Expects DER-encoded X.509 SubjectPublicKeyInfo bytes, not PEM text.
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keySpec);
            return KeyFactory.getInstance(ALGORITHM, PROVIDER).generatePublic(spec);
        } catch (Throwable t) {
            GwsLogger.logError(t);
        }
        return null;
    }

    private static byte[] rsaDecrypt(byte[] data, PrivateKey privateKey) {
        try {
            Cipher rsa = Cipher.getInstance(TRANSFORMATION);
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            return rsa.doFinal(data);
        } catch (Exception e) {
            GwsLogger.logError(e);
        }
        return null;
    }

    public static byte[] rsaEncrypt(byte[] data, PublicKey pubKey) {
        try {
            Cipher rsa = Cipher.getInstance(TRANSFORMATION);
            rsa.init(Cipher.ENCRYPT_MODE, pubKey);
            // The whole input goes through one doFinal, so data longer than the OAEP limit fails
            // here and the method returns null.
            return rsa.doFinal(data);
        } catch (Exception e) {
            GwsLogger.logError(e);
        }
        return null;
    }

    private static PrivateKey parsePrivateKey(byte[] keySpec) {
        try {
            // Expects DER-encoded PKCS#8 private key bytes.
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keySpec);
            return KeyFactory.getInstance(ALGORITHM, PROVIDER).generatePrivate(spec);
        } catch (Throwable t) {
            GwsLogger.logError(t);
        }
        return null;
    }

}
