package com.norratra.ad.integration.hippyad

import com.tencent.mtt.hippy.modules.Promise
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.lang.ref.SoftReference

/**
 * A report's result as the ad module hands it to the page: through the softly held promise
 * callback, on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class SoftRefResultCallbackTest {

    private class RecordingPromise : Promise {
        val values = mutableListOf<Any?>()
        override fun resolve(value: Any?) {
            values.add(value)
        }

        override fun reject(error: Any?) {
            values.add("rejected")
        }
    }

    @Test
    fun aReportResultResolvesThePagePromiseWithZeroOnlyOnSuccess() {
        val promise = RecordingPromise()
        val callback = SoftRefResultCallback(SoftReference(BooleanPromiseCallback(promise)))

        callback.onReceiveValue(true)
        callback.onReceiveValue(false)
        callback.onReceiveValue(null)
        ShadowLooper.idleMainLooper()

        assertEquals(listOf<Any?>(0, -1, -1), promise.values)
    }
}
