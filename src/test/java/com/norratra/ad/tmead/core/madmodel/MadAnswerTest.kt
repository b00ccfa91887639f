package com.norratra.ad.tmead.core.madmodel

import com.norratra.ad.init.Params
import com.norratra.ad.protolite.AbstractProtoList
import com.norratra.ad.sdk.proto.ProtoAd
import com.norratra.ad.sdk.proto.ProtoBaseAd
import com.norratra.ad.sdk.proto.ProtoPosAd
import com.norratra.ad.sdk.proto.ProtoRspUserInfo
import com.norratra.ad.sdk.proto.ProtoUiInfo
import com.norratra.ad.sdk.proto.RspBodyProto
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A MAD proto answer as the splash loader reads it: off the wire, converted (convertToRspBody) and
 * filled per ad (configResp).
 */
@RunWith(RobolectricTestRunner::class)
class MadAnswerTest {

    @Test
    fun protoAnswerIsReadAndEachAdFilledFromItsAnswerAndPosition() {
        val ad = ProtoAd().apply {
            base_ = ProtoBaseAd().apply { cl_ = "ad1"; adSource_ = 32L }
            ui_ = ProtoUiInfo().apply { adEnableCloseTime_ = 5; buttonText_ = "Go" }
        }
        val answer = RspBodyProto().apply {
            seq_ = "seq-1"
            adChannelId_ = 7
            userInfo_ = ProtoRspUserInfo().apply { id_ = "u1"; type_ = 2; guid_ = "g1" }
            rptMsgPosAdInfoList_ = AbstractProtoList.copyOf(listOf(ProtoPosAd().apply {
                posId_ = 1002L
                rptMsgAdInfoList_ = AbstractProtoList.copyOf(listOf(ad))
            }))
        }
        val params = Params()
        params.put("experiment_id", arrayOf("a", "b"))
        params.put("new_experiment_id", arrayOf("c"))

        val body = RspBodyProto.parseFrom(ByteArrayInputStream(answer.toByteArray())).convertToRspBody()
        body.configResp(params, "999", 2L, null)

        val info = body.rptMsgPosAdInfo!!.single().rptMsgAdInfo!!.single()
        assertEquals("ad1", info.base?.cl)
        assertEquals("Go", info.ui?.buttonText)
        assertEquals("1002", info.posId)
        assertEquals("999", info.entryPosId)
        assertEquals("a#b#c", info.experimentId)
        assertEquals("u1", info.userId)
        assertEquals("2", info.loginType)
        assertEquals("7", info.channelId)
        assertEquals("seq-1", info.respSeq)
        assertEquals("g1", info.getGuid())
        assertEquals(2L, body.reqProtocol)
        // No image duration: the close button may not wait longer, so its wait is dropped.
        assertEquals(0, info.ui?.adEnableCloseTime)
        // No effective time in the answer: valid from an hour ago to an hour ahead (seconds).
        val now = System.currentTimeMillis() / 1000
        assertTrue(info.base!!.effectiveTime!! in now - 3601..now - 3599)
        assertTrue(info.base!!.expiresTime in now + 3599..now + 3601)
    }
}
