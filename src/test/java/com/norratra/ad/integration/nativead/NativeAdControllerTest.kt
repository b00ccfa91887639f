package com.norratra.ad.integration.nativead

import android.app.Application
import com.norratra.ad.BaseAdListener
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.core.InitParams
import com.norratra.ad.operation.external.AdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NativeAdControllerTest {

    @Test
    fun aLoadOfAPositionWithoutConfigEndsInTheErrorCallback() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())

        val controller = NativeAdControllerFactory.create(app, "no_such_position")
        val errors = LinkedBlockingQueue<AdError>()
        controller.setAdListener(object : BaseAdListener() {
            override fun onAdError(error: AdError) {
                errors.add(error)
            }
        })
        controller.loadAD(2, null)

        val error = errors.poll(20, TimeUnit.SECONDS)
        assertNotNull(error)
        assertEquals(-101, error!!.errorCode)
    }
}
