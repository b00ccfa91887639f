package com.norratra.ad.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The ad server's price texts: Base64 of AES/ECB/PKCS5 under the SDK's price key (a JSON object
 * of prices by day key once decrypted). The key is the app's secret, given here as a placeholder
 * like the tree's other keys; with it a price fails to decrypt and callers count it as 0.
 */
object CryptoUtils {
    private const val PRICE_KEY = "YOUR_PRICE_AES_KEY"

    /** The plain text of an encrypted price; "" when it can't be decrypted. */
    fun decrypt(text: String): String {
        if (text.isEmpty()) return ""
        return try {
            String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Throwable) {
            ""
        }
    }

    /** Encrypts a text for a report, the reverse of decrypt; "" when it can't. */
    fun encode(text: String): String {
        if (text.isEmpty()) return ""
        return try {
            Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Throwable) {
            ""
        }
    }

    private fun cipher(mode: Int): Cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
        init(mode, SecretKeySpec(PRICE_KEY.toByteArray(Charsets.UTF_8), "AES"))
    }
}
