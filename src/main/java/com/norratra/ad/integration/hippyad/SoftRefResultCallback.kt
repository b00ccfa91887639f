/*
 * Passes each Boolean result, with this callback and its softly held target, to a ValueReceiveTask
 * posted through ViewUtils.runOnMainThread.
 */
package com.norratra.ad.integration.hippyad

import android.webkit.ValueCallback
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.evvivo.ValueReceiveTask
import java.lang.ref.SoftReference

class SoftRefResultCallback<T>(val reference: SoftReference<T>) : ValueCallback<Boolean> {

    override fun onReceiveValue(value: Boolean?) {
        ViewUtils.runOnMainThread(ValueReceiveTask(this, value))
    }

}
