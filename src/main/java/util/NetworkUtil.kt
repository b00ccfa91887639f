package util

import android.os.Build

object NetworkUtil {
    /** The ABIs the device supports, most preferred first, joined by commas. */
    @JvmStatic
    fun getSupportAbiList(): String = Build.SUPPORTED_ABIS.joinToString(",")
}
