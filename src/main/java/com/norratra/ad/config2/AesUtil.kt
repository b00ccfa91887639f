package com.norratra.ad.config2

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts the config server's encrypted answers (Base64 of AES/ECB/PKCS5 with the SDK's config
 * key). The key is the app's secret, given here as a placeholder like the tree's other keys;
 * with it, decryption fails and the caller reports the answer as undecodable.
 */
object AesUtil {
    private const val CONFIG_KEY = "YOUR_CONFIG_AES_KEY"

    fun aesDecrypt(encrypted: String): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(CONFIG_KEY.toByteArray(Charsets.UTF_8), "AES"))
            cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT))
        } catch (e: Throwable) {
            null
        }
    }
}
