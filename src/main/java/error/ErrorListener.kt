/*
 * Receives a failure together with the reason classifying it.
 */
package error

import com.tencent.kuikly.core.render.android.exception.ErrorReason

interface ErrorListener {

    fun onError(error: Throwable, reason: ErrorReason)
}
