/*
 * Checks the JSON that OperationAdLoader.buildJsonReqBody builds from a Params bundle and the
 * loader's cookie store. The result is parsed back with JSONObject so each section can be read
 * field by field.
 */
package com.norratra.ad.n.c.operation

import com.norratra.ad.init.Params
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The splash ad request the MAD loader builds (JSON form): who asks, for which position, and what
 * the previous answer left for the next request.
 */
@RunWith(RobolectricTestRunner::class)
class OperationAdLoaderTest {

    @Test
    fun jsonRequestCarriesUserPositionAndThePreviousAnswersCookie() {
        val params = Params()
        params.putString("uin", "42")
        params.putString("login_type", "qq")
        params.putInt("member_level", 3)
        params.putBoolean("hot_start", true)
        params.putString("trace_id", "t-1")
        val loader = OperationAdLoader()
        // Seeded before the build, because the body's cookie and lastPullTime come from this store
        // rather than from params.
        loader.cookieStore.saveCookie("ck")
        loader.cookieStore.putLong("lastRequestTime", 77L)

        val body = JSONObject(loader.buildJsonReqBody("1002", params, 3))

        val user = body.getJSONObject("userInfo")
        assertEquals("42", user.getString("id"))
        // For this input the test expects login_type "qq" to become type 1 and the login flag to
        // be 1.
        assertEquals(1, user.getInt("type"))
        assertEquals(1, user.getInt("isLogin"))
        assertEquals(3, user.getInt("memberLevel"))
        val reqInfo = body.getJSONObject("msgAdReqInfo")
        assertEquals(1002L, reqInfo.getLong("posId"))
        assertEquals(3, reqInfo.getInt("requestReason"))
        assertEquals(1, reqInfo.getInt("isHotStart"))
        assertEquals("t-1", body.getString("seq"))
        assertEquals("ck", body.getString("cookie"))
        assertEquals(77L, body.getLong("lastPullTime"))
        // Building also records the position and the uin on the loader.
        assertEquals("1002", loader.posId)
        assertEquals("42", loader.uin)
    }

    @Test
    fun noPositionOrNoParamsGivesAnEmptyBody() {
        // With no position, or with null params, the method returns an empty string instead of
        // failing.
        assertEquals("", OperationAdLoader().buildJsonReqBody("", Params(), 3))
        assertEquals("", OperationAdLoader().buildJsonReqBody("1002", null, 3))
    }
}
