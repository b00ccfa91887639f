// Stand-in for the social SDK's WeChat check. Written from its callers: it tells whether the
// WeChat app is installed on the device, asking the package manager for its package.
package com.lordaren.modular.component.socialsdkcore.manager

import android.content.Context
import android.content.pm.PackageManager

object WxInstallChecker {

    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /** target: the platform code the caller logs in with (101 for WeChat). */
    @JvmStatic
    fun isInstalled(context: Context, target: Int): Boolean =
        try {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
