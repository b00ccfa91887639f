/*
 * Checks a file against an expected MD5 and exposes hex MD5 helpers, all delegating to
 * EncryptUtils.
 */
package app.digest

import android.text.TextUtils
import strutil.StringUtils
import java.io.File
import java.io.InputStream

object FileMd5Checker {

    /**
     * 主要用于校验文件
     */
    fun verifyMd5(file: File, md5: String): Boolean {
        // An empty expected hash throws instead of returning false.
        if (TextUtils.isEmpty(md5)) {
            throw RuntimeException("md5 cannot be empty")
        }

        // Case is ignored, so an uppercase expected hash matches the lowercase hex computed by
        // default.
        return StringUtils.equalsIgnoreCase(md5FileHex(file),md5)
    }

    @JvmOverloads
    fun md5FileHex(file: File, isUpperCase: Boolean = false) : String {
        return  EncryptUtils.md5FileHex(file,isUpperCase)
    }

    @JvmOverloads
    fun md5StreamHex(inputStream: InputStream?, isUpperCase: Boolean = false) : String {
        return  EncryptUtils.md5StreamHex(inputStream,isUpperCase)
    }
}
