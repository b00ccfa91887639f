package com.norratra.ad.adapter.madams.splash

import com.norratra.ad.log.Logger2
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts a downloaded encrypted splash image (AES/ECB/PKCS5 under the SDK's image key) into the
 * plain image's file. The key is the app's secret, given here as a placeholder like the tree's
 * other keys; with it the decryption fails and the image stays missing, which the show checks.
 */
class ImgAesDecryptTask(private val aesPath: String, private val imgPath: String, private val imgUrl: String) : Runnable {

    override fun run() {
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(IMG_KEY.toByteArray(Charsets.UTF_8), "AES"))
            val plain = cipher.doFinal(File(aesPath).readBytes())
            val tmp = File("$imgPath.tmp")
            tmp.writeBytes(plain)
            tmp.renameTo(File(imgPath))
        } catch (e: Throwable) {
            Logger2.error("ImgAesDecryptTask", "decrypt $imgUrl failed: ${e.message}")
        }
    }

    companion object {
        private const val IMG_KEY = "YOUR_IMG_AES_KEY"
    }
}
