/*
 * Fallback gate that ShowGateHolder uses until setGate replaces it; it blocks no activity and
 * ignores every request code.
 */
package app.popup

import android.app.Activity

/**
 * 默认实现：intercept 始终返回 true；onPermissionResult 为空实现。
 */
internal class DefaultShowGate : PermissionInterceptor {
    override fun intercept(act: Activity): Boolean = true

    @Suppress("UNUSED_PARAMETER", "KotlinRedundantDiagnosticSuppress")
    override fun onPermissionResult(requestCode: Int) {}
}
