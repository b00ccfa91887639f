/*
 * Process-wide interceptor that forwards intercept and onPermissionResult to whichever gate was
 * set last, starting with DefaultShowGate.
 */
package app.popup

import android.app.Activity

internal object ShowGateHolder : PermissionInterceptor {
    private var gate: PermissionInterceptor = DefaultShowGate()

    override fun intercept(act: Activity): Boolean =
        gate.intercept(act)

    @Suppress("KotlinRedundantDiagnosticSuppress")
    override fun onPermissionResult(requestCode: Int) =
        gate.onPermissionResult(requestCode)

    /**
     * Later calls go to env, and the old gate gets no notice.
     */
    fun setGate(env: PermissionInterceptor) {
        gate = env
    }
}
