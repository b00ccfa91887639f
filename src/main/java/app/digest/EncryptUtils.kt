/*
 * Computes message digests of files and streams with java.security and returns either the raw
 * bytes or a hex string. digestFile and digestStream read the whole input through a
 * DigestInputStream and take the digest at the end. The MD5 helpers pass "MD5", and the Hex
 * variants format the result with StringUtils.toHex. Failures are logged and returned as null
 * instead of being thrown. The input is closed in every case, including a stream the caller passed
 * in.
 */
package app.digest

import com.tencent.component.utils.LogUtil
import strutil.StringUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object EncryptUtils {

    fun digestFile(file: File, algorithm: String): ByteArray? {
        var fileInputStream: FileInputStream? = null
        try {
            fileInputStream = FileInputStream(file)
            // An unknown algorithm name throws NoSuchAlgorithmException here, which is caught
            // below and gives a null result. A missing file fails earlier, as an IOException.
            val md5 = MessageDigest.getInstance(algorithm)
            val digestInputStream = DigestInputStream(fileInputStream, md5)
            val buffer = ByteArray(256 * 1024)
            while (digestInputStream.read(buffer) > 0) {
                // drain the stream so every byte passes through the digest
            }
            // digest() also resets the MessageDigest; for MD5 the result is 16 bytes.
            val digest = digestInputStream.messageDigest.digest()
            return digest
        } catch (e: NoSuchAlgorithmException) {
            LogUtil.c("lib_util_EncryptUtils", "encryptMd5File error: $e", e)
        } catch (e: IOException) {
            LogUtil.c("lib_util_EncryptUtils", "encryptMd5File error: $e", e)
        } finally {
            // The finally block runs on both success and failure. A close error is only logged and
            // does not change the digest already returned.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close()
                } catch (e: IOException) {
                    LogUtil.c("lib_util_EncryptUtils", "encryptMd5File error: $e", e)
                }
            }
        }
        return null
    }

    /**
     * A null input returns null without logging. The caller's stream is consumed and closed here,
     * so it cannot be read again afterwards.
     */
    fun digestStream(inputStream: InputStream?, algorithm: String): ByteArray? {
        if (inputStream == null) {
            return null
        }
        try {

            val md5 = MessageDigest.getInstance(algorithm)
            val digestInputStream = DigestInputStream(inputStream, md5)
            val buffer = ByteArray(8*1024)
            while (digestInputStream.read(buffer) > 0) {
                // drain the stream so every byte passes through the digest
            }
            return digestInputStream.messageDigest.digest()
        } catch (e: NoSuchAlgorithmException) {
            LogUtil.c("lib_util_EncryptUtils", "encryptInputStream error: $e", e)
        } catch (e: IOException) {
            LogUtil.c("lib_util_EncryptUtils", "encryptInputStream error: $e", e)
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                LogUtil.c("lib_util_EncryptUtils", "encryptInputStream error: $e", e)
            }
        }
        return null
    }

    /**
     * 摘要算法
     * 通过输入的文件对象，得出一个 MD5
     */
    fun md5File(file: File): ByteArray? {
        return digestFile(file, "MD5")
    }

    @JvmOverloads
    fun md5FileHex(file: File, isUpperCase: Boolean = false): String {
        // When the read fails, null is passed into StringUtils.toHex, so the string returned on
        // error is whatever toHex gives for null.
        return StringUtils.toHex(md5File(file), isUpperCase)
    }

    /**
     * 通过输入流得到的 MD5 码
     */
    fun md5Stream(inputStream: InputStream?): ByteArray? {
        return digestStream(inputStream, "MD5")
    }

    @JvmOverloads
    fun md5StreamHex(inputStream: InputStream?, isUpperCase: Boolean = false): String  {
        return StringUtils.toHex(md5Stream(inputStream),isUpperCase)
    }
}
