/*
 * Records every NativeAdLoadCallback outcome in two lists, with normal and preload results mixed,
 * and checks them after a NativeAdLoader load that fails. A second test builds a MADLoadAdHandler
 * directly and inspects its JSON and protobuf request bodies without sending them. setUp
 * initializes TMEAds before each test, so both the loader and the handler run against an
 * initialized SDK.
 */
package com.norratra.ad.nativead.load

import android.app.Application
import android.os.Looper
import app.log.TmeLogBridge
import com.norratra.ad.TMEAds
import com.norratra.ad.adload.AdLoadException
import com.norratra.ad.core.InitParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.init.Params
import com.norratra.ad.integration.Album
import com.norratra.ad.integration.Artist
import com.norratra.ad.integration.AudioContext
import com.norratra.ad.integration.StreamingContent
import com.norratra.ad.request.AdLoadCallback
import com.norratra.ad.request.MADLoadAdHandler
import com.norratra.ad.tmead.core.madmodel.RspBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SDK's native ad load (NativeAdLoader over the MAD request handler), with no ad server.
 */
@RunWith(RobolectricTestRunner::class)
class NativeAdLoaderTest {

    private val failures = mutableListOf<AdLoadException>()
    private val loaded = mutableListOf<RspBody>()
    private val callback = object : NativeAdLoadCallback {
        override fun onLoadSuccess(response: RspBody) {
            loaded.add(response)
        }

        override fun onLoadFail(exception: AdLoadException, response: RspBody?) {
            failures.add(exception)
        }

        override fun onPreloadAdSuccess(response: RspBody) {
            loaded.add(response)
        }

        override fun onPreloadAdFail(exception: AdLoadException) {
            failures.add(exception)
        }
    }

    @Before
    fun setUp() {
        val app: Application = RuntimeEnvironment.getApplication()
        TMEAds.init(app, "YOUR_TME_APP_ID", InitParams.newBuilder().setLogProxy(TmeLogBridge::class.java).userId("1").build())
    }

    /**
     * A non-numeric third argument and an unknown position. The request test shows this entry
     * yields a null posId and placementIdValid 0.
     */
    private fun entry() = AdNetworkEntry("MAD", "app", "not_a_number").apply { posId = "no_such_position" }

    @Test
    fun aLoadWithNoAdServerEndsInTheFailCallbackAndAFailedNotifyIsNotAvailable() {
        val loader = NativeAdLoader(callback, entry(), Params())
        // notifyLoaded starts the load. With no server, the load ends asynchronously in the fail
        // callback, which the loop below waits for.
        loader.notifyLoaded("0")
        val deadline = System.currentTimeMillis() + 20_000
        while (failures.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(loaded.isEmpty())
        // single() also checks that the fail callback ran exactly once. A nonzero error code is
        // all that is checked of the network failure.
        assertTrue(failures.single().errorCode != 0)

        // After the failed load, notifyFailed reports through the same callback straight away,
        // with code -101.
        loader.notifyFailed("0")
        assertEquals(-101, failures.last().errorCode)
    }

    @Test
    fun theJsonRequestCarriesTheFirstSongAndAnInvalidPlacement() {
        val params = Params()
        // Only the first entry of contentList feeds the request; the second song's id never
        // appears in it.
        params.put(
            "audio_context",
            AudioContext(
                AudioContext.AudioType.MUSIC,
                contentList = listOf(
                    StreamingContent("s1", album = Album("al"), artists = listOf(Artist("a"), Artist(""), Artist("b")), songDuration = 200),
                    StreamingContent("s2")
                )
            )
        )
        params.putString("trace_id", "t-1")
        val handler = MADLoadAdHandler(object : AdLoadCallback {
            override fun onLoadSuccess(response: RspBody) {}
            override fun onLoadFail(exception: AdLoadException, response: RspBody?) {}
        }, entry(), params)

        // Builds the JSON body without sending it, so the fields can be read directly from
        // msgAdReqInfo.
        val reqInfo = handler.buildJsonRequestBody().msgAdReqInfo!!

        assertEquals("s1", reqInfo.songId)
        assertEquals("al", reqInfo.albumId)
        // Artist ids are joined with "|" and the blank one is skipped: "a", "", "b" gives "a|b".
        assertEquals("a|b", reqInfo.artistIds)
        assertEquals(AudioContext.AudioType.MUSIC, reqInfo.audioContextType)
        assertEquals(200, reqInfo.songDuration)
        // For this entry's non-numeric ids, posId stays null and placementIdValid is 0.
        assertNull(reqInfo.posId)
        assertEquals(0, reqInfo.placementIdValid)
        // The trace_id param also becomes seq in the protobuf body.
        assertEquals("t-1", handler.buildPbRequestBody().seq)
    }
}
