package util

import android.util.Base64
import app.evvivo.EvvivoGlobal
import evvivo.loader.util.EvvivoLogger
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Checks a bundle's signature: the signature text is the bundle's MD5 encrypted with the loader's
 * private key (Base64); it matches when decrypting it with the configured public key (the loader's
 * appId) gives the MD5 computed here.
 */
object DefaultBridgeContext {
    private const val TAG = "DefaultBridgeContext"

    fun checkSignature(md5: String, signature: String): Boolean {
        if (md5.isEmpty() || signature.isEmpty()) {
            return false
        }
        return try {
            val keyText = EvvivoGlobal.evvivoCacheName.replace("\\s".toRegex(), "")
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(keyText, Base64.DEFAULT)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, publicKey)
            val plain = String(cipher.doFinal(Base64.decode(signature.trim(), Base64.DEFAULT)), Charsets.UTF_8)
            plain.trim().equals(md5, ignoreCase = true)
        } catch (e: Exception) {
            EvvivoLogger.error(TAG, "checkSignature error: ${e.message}")
            false
        }
    }
}
