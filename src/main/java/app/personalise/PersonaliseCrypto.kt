/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding, using a key and IV read from remote
 * string config. The result is Base64 text with a leading type byte of 1. Empty input, an empty
 * key or IV, or any crypto failure all give null.
 */
package app.personalise

import android.util.Base64
import com.tencent.component.utils.LogUtil
import config.wnsConfig
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * 加密工具类
 */
object PersonaliseCrypto {

    // 配置中的 DES 密钥
    private val mEncryptKeyStr: String by wnsConfig("StringConfig", "personaliseAdKey", "")

    // 配置中的 DES 偏移量
    private val mEncryptIvStr: String by wnsConfig("StringConfig", "personaliseAdIv", "")

    fun encrypt(str: String?): String? {
        var encryptedDataBase64: String? = null
        if (!str.isNullOrEmpty() && mEncryptKeyStr.isNotEmpty() && mEncryptIvStr.isNotEmpty()) {
            val encryptedData = try {
                val skeyFactory = SecretKeyFactory.getInstance("DES")
                // DESKeySpec needs at least 8 key bytes; a shorter key throws, and the catch below
                // turns that into null.
                val desKeySpec = DESKeySpec(mEncryptKeyStr.toByteArray())
                val secretKey = skeyFactory.generateSecret(desKeySpec)
                val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
                // DES in CBC mode needs an 8-byte IV, otherwise init throws and the result is
                // null.
                val iv = IvParameterSpec(mEncryptIvStr.toByteArray())
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)
                cipher.doFinal(str.toByteArray())
            } catch (e: Throwable) {
                LogUtil.b("PersonaliseUtils", "encryptUserData: e = $e")
                null
            }
            if (encryptedData != null) {
                // 在加密数据前加入类型标识 1
                val encryptedDataPlusVersion = ByteArray(encryptedData.size + 1)
                encryptedDataPlusVersion[0] = 1
                System.arraycopy(encryptedData, 0, encryptedDataPlusVersion, 1, encryptedData.size)
                // NO_WRAP keeps the output on one line without newline breaks.
                encryptedDataBase64 = Base64.encodeToString(encryptedDataPlusVersion, Base64.NO_WRAP)
            }
            // Runs whenever the inputs were present, so a null result after a failure is logged
            // too.
            LogUtil.g("PersonaliseUtils", "encryptedDataBase64 = $encryptedDataBase64")
        }
        return encryptedDataBase64
    }
}
