/*
 * Fills ad request messages and checks them after encoding and parsing. The first test mixes
 * builder setters with direct writes to the builder's instance. It calls copyOnWrite before each
 * direct write so the write lands in the builder's own copy. The second test checks that a built
 * message is fixed: later setters and adds on the same builder change only the next build.
 */
package com.norratra.ad.e.proto

import com.norratra.ad.protolite.AbstractProtoList
import com.norratra.ad.protolite.ProtoMessage
import com.norratra.ad.protolite.ProtoUtils
import com.norratra.ad.sdk.proto.ReqBodyProto
import com.norratra.ad.sdk.proto.UserInfoProto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The MAD ad request's messages as the splash loader fills them: a position's request info written
 * to the wire and read back, and a built request that later builder changes leave alone.
 */
class MadRequestMessageTest {

    @Test
    fun requestInfoFilledThroughItsBuilderSurvivesTheWire() {
        val builder = AdReqInfoProto.newBuilder().setPosId(1002L).setRequestReason(3)
        builder.copyOnWrite()
        val info = builder.instance
        // A list shared with an immutable default cannot be added to, so it is replaced with a
        // mutable copy first.
        if (!(info.sdkConfigTime_ as AbstractProtoList<*>).isMutable) {
            info.sdkConfigTime_ = ProtoMessage.mutableCopy(info.sdkConfigTime_)
        }
        ProtoUtils.addAll(listOf("a:1", "b:2"), info.sdkConfigTime_)
        builder.copyOnWrite()
        // 0x80000000 is a Long literal in Kotlin, so toInt turns it into the Int with only the top
        // bit set before it is ORed into bitField0_.
        builder.instance.bitField0_ = builder.instance.bitField0_ or 0x80000000.toInt()
        builder.instance.isHotStart_ = 1
        builder.copyOnWrite()
        AdReqInfoProto.setTimestamp(builder.instance, 1234L)
        val built = builder.build()

        val back = built.parserForType.parseFrom(built.toByteArray())

        assertEquals(1002L, back.posId)
        assertEquals(3, back.requestReason)
        assertEquals(listOf("a:1", "b:2"), back.sdkConfigTime_)
        assertEquals(1, back.isHotStart)
        assertEquals(1234L, back.timestamp)
        // The list read back from the wire is not mutable, though the builder's list was.
        assertFalse(back.sdkConfigTime_.isMutable)
    }

    @Test
    fun builtRequestIsNotChangedByItsBuilderAndAddsCollect() {
        val builder = ReqBodyProto.newBuilder()
            .setUserInfo(UserInfoProto.newBuilder().setUin("42").setSourceType(2).build())
            .setSeq("s1")
        // addAllExperimentId appends, so the ids from both calls end up in the second build.
        builder.addAllExperimentId(listOf("a"))
        val first = builder.build()
        builder.setSeq("s2").addAllExperimentId(listOf("b"))
        val second = builder.build()

        assertEquals("s1", first.seq)
        assertEquals(listOf("a"), first.experimentId)
        assertEquals("s2", second.seq)
        assertEquals(listOf("a", "b"), second.experimentId)
        // The second message has one more experiment id than the first, so its encoding is larger.
        assertTrue(second.toByteArray().size > first.toByteArray().size)
    }
}
