/*
 * Encodes and decodes one request-info message in protobuf-lite form. writeTo and
 * getSerializedSize walk the same singular fields and lists, and the MERGE_FROM_STREAM branch of
 * dynamicMethod reads tags back into those fields while setting the same presence bits. The
 * protobuf-lite base class drives everything else through dynamicMethod: new instances, the shared
 * default, freezing, merging and the lazily built parser. Builder changes an instance it owns
 * through copyOnWrite and one setter per field, and each setter stores the value and its bit
 * together. The three bit words, the field values and the four lists are the shared state that
 * every one of these paths must keep in step.
 */
package com.norratra.ad.e.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;
import java.io.IOException;

/**
 * The ad request info of a position: in an AdReport (its field 12) the ad position (1), the
 * channel (2) and how many ads are asked for at most (3); in a MAD ad request (ReqBodyProto's
 * msgAdReqInfo) also why it is asked (4), how many ads (5), the cached ads it holds ("cl:version", 6),
 * the live cached ads (7), all cached ads ("cl:extInfo", 8), today's fill rate (10) and ecpm (11),
 * the custom params (12), the last splash exposure time (17), today's show count (30), the
 * timestamp (31), hot start (32) and whether a feature splash may show (33).
 * A native ad request (MADLoadAdHandler) also carries the protocol version, the playing song's
 * fields, the list, rank, domain, search and UI mode, the request id, the reward change counts and
 * the sub ads (fields 40 to 60; the schema is not in the tree, so they follow the others).
 * A singular field is written when its presence bit is set (bitField0_/bitField1_/bitField2_).
 */
public final class AdReqInfoProto extends GeneratedMessageLite<AdReqInfoProto, AdReqInfoProto.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Shared, frozen and empty. newBuilder starts from it, the parser is built on it, and
     * dynamicMethod returns it for GET_DEFAULT_INSTANCE, for IS_INITIALIZED and at the end of a
     * stream merge.
     */
    public static final AdReqInfoProto DEFAULT_INSTANCE;
    /**
     * Built on the first GET_PARSER request. It is published through this volatile field so that
     * another thread never sees a half-built parser.
     */
    public static volatile Parser<AdReqInfoProto> PARSER;

    /**
     * Presence bits. In bitField0_, field n uses bit 1 << (n - 1): field 10 is 0x200, field 31 is
     * 0x40000000, and field 32 is the sign bit 0x80000000. In bitField1_, only bit 0x1 is used,
     * for field 33. In bitField2_, field n uses 1 << (n - 40): field 40 is 0x1 and field 59 is
     * 0x80000. Repeated fields have no bit.
     */
    public int bitField0_;
    public int bitField1_;
    public int bitField2_;
    /**
     * The zero and empty-string defaults are what a getter returns for an unset field. A getter
     * therefore cannot tell "unset" from "set to the default"; only the bits can.
     */
    public long posId_ = 0L;
    public int channelId_ = 0;
    public int upperLimit_ = 0;
    public int requestReason_ = 0;
    public int adNum_ = 0;
    public float fillRate_ = 0f;
    public long ecpm_ = 0L;
    /**
     * Field 12, which holds a string.
     */
    public String sspfeatureStr_ = "";
    public long lastPullTime_ = 0L;
    public int adShowCountLimit_ = 0;
    public long timestamp_ = 0L;
    public int isHotStart_ = 0;
    public int isFeatureSplash_ = 0;
    /**
     * The repeated fields start as the shared empty list. Each is replaced by a mutable copy the
     * first time an element is added, either by parsing or by addSubAdList.
     */
    public AbstractProtoList<String> sdkConfigTime_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> silentDownAppList_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> splashAdImpsInfo_ = ProtoMessage.emptyList();
    public String protocolVersion_ = "";
    public int songMinSpaceNum_ = 0;
    public String songId_ = "";
    public String albumId_ = "";
    public String artistIds_ = "";
    public int audioContextType_ = 0;
    public int songCanCommercialize_ = 0;
    public int playerBgMode_ = 0;
    public int songDuration_ = 0;
    public int placementIdValid_ = 0;
    public String listId_ = "";
    public String rankId_ = "";
    public int domain_ = 0;
    public String songInfo_ = "";
    public int uiSimpleMode_ = 0;
    public String searchKeyword_ = "";
    public int isNewRequest_ = 0;
    public String requestId_ = "";
    public int rewardChangeTimes_ = 0;
    public int songMinSpaceNumForecast_ = 0;
    /**
     * Elements are boxed Longs; writeTo and getSerializedSize unbox each one.
     */
    public AbstractProtoList<Long> subAdList_ = ProtoMessage.emptyList();

    static {
        // Created and frozen once in the static initializer, before any builder or parser can use
        // it. Freezing runs the MAKE_IMMUTABLE branch, which locks its four lists.
        DEFAULT_INSTANCE = new AdReqInfoProto();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Because it starts from the default instance, a new builder has all bits clear and all lists
     * empty.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * The message getters return the stored value whether or not its bit is set, so an unset posId
     * reads as 0.
     */
    public long getPosId() {
        return posId_;
    }

    public int getChannelId() {
        return channelId_;
    }

    public int getUpperLimit() {
        return upperLimit_;
    }

    public int getRequestReason() {
        return requestReason_;
    }

    public int getAdNum() {
        return adNum_;
    }

    /**
     * A float field; it travels as four fixed bytes, not as a varint.
     */
    public float getFillRate() {
        return fillRate_;
    }

    public long getEcpm() {
        return ecpm_;
    }

    public String getSspfeatureStr() {
        return sspfeatureStr_;
    }

    public long getLastPullTime() {
        return lastPullTime_;
    }

    public int getAdShowCountLimit() {
        return adShowCountLimit_;
    }

    /**
     * Reads field 31, the field the static setTimestamp below writes.
     */
    public long getTimestamp() {
        return timestamp_;
    }

    public int getIsHotStart() {
        return isHotStart_;
    }

    public int getIsFeatureSplash() {
        return isFeatureSplash_;
    }

    /** Sets the timestamp of a message being built (its builder's instance). */
    public static void setTimestamp(AdReqInfoProto message, long value) {
        // No copy-on-write is done here. When the message is a builder's instance, the builder's
        // copyOnWrite must run first so the write lands in an instance the builder owns. The bit
        // set here is the same field-31 bit that writeTo and getSerializedSize test.
        message.bitField0_ |= 0x40000000;
        message.timestamp_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in ascending number order: 1 to 5, then the lists 6 to 8, then 10 onward,
        // ending with list 60. An unset singular field produces no bytes.
        if ((bitField0_ & 0x1) != 0) {
            output.writeInt64(1, posId_);
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeInt32(2, channelId_);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeInt32(3, upperLimit_);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeInt32(4, requestReason_);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeInt32(5, adNum_);
        }
        // Each element gets its own field-6 entry under tag byte 50 (6 << 3 | 2,
        // length-delimited). An empty list writes nothing, and a repeated value is written once
        // for each time it occurs.
        for (String value : sdkConfigTime_) {
            output.writeString(6, value);
        }
        for (String value : silentDownAppList_) {
            output.writeString(7, value);
        }
        for (String value : splashAdImpsInfo_) {
            output.writeString(8, value);
        }
        if ((bitField0_ & 0x200) != 0) {
            // Written whenever the bit is set, even for 0.0, because only the bit decides.
            output.writeFloat(10, fillRate_);
        }
        if ((bitField0_ & 0x400) != 0) {
            output.writeInt64(11, ecpm_);
        }
        // With its bit set, an empty string is still written as a tag followed by a zero length.
        if ((bitField0_ & 0x800) != 0) {
            output.writeString(12, sspfeatureStr_);
        }
        if ((bitField0_ & 0x10000) != 0) {
            // From field 16 on, a tag needs two varint bytes; field 17's tag is 136.
            output.writeInt64(17, lastPullTime_);
        }
        if ((bitField0_ & 0x20000000) != 0) {
            output.writeInt32(30, adShowCountLimit_);
        }
        if ((bitField0_ & 0x40000000) != 0) {
            output.writeInt64(31, timestamp_);
        }
        // This is the sign bit of bitField0_. The test is != 0, not > 0, which is what makes it
        // work for this negative mask.
        if ((bitField0_ & 0x80000000) != 0) {
            output.writeInt32(32, isHotStart_);
        }
        // Field 33 has no room left in bitField0_, so it uses bit 0 of bitField1_.
        if ((bitField1_ & 0x1) != 0) {
            output.writeInt32(33, isFeatureSplash_);
        }
        // From here on, fields 40 to 59 take their bits from bitField2_.
        if ((bitField2_ & 0x1) != 0) {
            output.writeString(40, protocolVersion_);
        }
        if ((bitField2_ & 0x2) != 0) {
            output.writeInt32(41, songMinSpaceNum_);
        }
        if ((bitField2_ & 0x4) != 0) {
            output.writeString(42, songId_);
        }
        if ((bitField2_ & 0x8) != 0) {
            output.writeString(43, albumId_);
        }
        if ((bitField2_ & 0x10) != 0) {
            output.writeString(44, artistIds_);
        }
        if ((bitField2_ & 0x20) != 0) {
            output.writeInt32(45, audioContextType_);
        }
        if ((bitField2_ & 0x40) != 0) {
            output.writeInt32(46, songCanCommercialize_);
        }
        if ((bitField2_ & 0x80) != 0) {
            output.writeInt32(47, playerBgMode_);
        }
        if ((bitField2_ & 0x100) != 0) {
            output.writeInt32(48, songDuration_);
        }
        if ((bitField2_ & 0x200) != 0) {
            output.writeInt32(49, placementIdValid_);
        }
        if ((bitField2_ & 0x400) != 0) {
            output.writeString(50, listId_);
        }
        if ((bitField2_ & 0x800) != 0) {
            output.writeString(51, rankId_);
        }
        if ((bitField2_ & 0x1000) != 0) {
            output.writeInt32(52, domain_);
        }
        if ((bitField2_ & 0x2000) != 0) {
            output.writeString(53, songInfo_);
        }
        if ((bitField2_ & 0x4000) != 0) {
            output.writeInt32(54, uiSimpleMode_);
        }
        if ((bitField2_ & 0x8000) != 0) {
            output.writeString(55, searchKeyword_);
        }
        if ((bitField2_ & 0x10000) != 0) {
            output.writeInt32(56, isNewRequest_);
        }
        if ((bitField2_ & 0x20000) != 0) {
            output.writeString(57, requestId_);
        }
        if ((bitField2_ & 0x40000) != 0) {
            output.writeInt32(58, rewardChangeTimes_);
        }
        if ((bitField2_ & 0x80000) != 0) {
            output.writeInt32(59, songMinSpaceNumForecast_);
        }
        // Each sub ad id is written as its own unpacked int64 varint under tag 480 (60 << 3 | 0),
        // the same tag the parser reads for this list.
        for (Long value : subAdList_) {
            output.writeInt64(60, value);
        }
        // Fields that were parsed but not recognised are written back last, so a message that is
        // read and then rewritten keeps them.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. Any other value is a cached earlier result and is returned
        // unchanged.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Adds the tag plus the payload for each present field. A negative int32 counts as ten
        // bytes, because it is sign-extended to a 64-bit varint. For example, posId 5 adds 1 tag
        // byte + 1 value byte = 2 bytes.
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputStream.computeInt64Size(1, posId_);
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeInt32Size(2, channelId_);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputStream.computeInt32Size(3, upperLimit_);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputStream.computeInt32Size(4, requestReason_);
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputStream.computeInt32Size(5, adNum_);
        }
        // computeFloatSize always gives 5 bytes here: one tag byte (85) and four data bytes.
        if ((bitField0_ & 0x200) != 0) {
            size += CodedOutputStream.computeFloatSize(10, fillRate_);
        }
        if ((bitField0_ & 0x400) != 0) {
            size += CodedOutputStream.computeInt64Size(11, ecpm_);
        }
        if ((bitField0_ & 0x800) != 0) {
            size += CodedOutputStream.computeStringSize(12, sspfeatureStr_);
        }
        if ((bitField0_ & 0x10000) != 0) {
            size += CodedOutputStream.computeInt64Size(17, lastPullTime_);
        }
        if ((bitField0_ & 0x20000000) != 0) {
            size += CodedOutputStream.computeInt32Size(30, adShowCountLimit_);
        }
        if ((bitField0_ & 0x40000000) != 0) {
            size += CodedOutputStream.computeInt64Size(31, timestamp_);
        }
        if ((bitField0_ & 0x80000000) != 0) {
            size += CodedOutputStream.computeInt32Size(32, isHotStart_);
        }
        if ((bitField1_ & 0x1) != 0) {
            size += CodedOutputStream.computeInt32Size(33, isFeatureSplash_);
        }
        // The lists are counted here, after field 33, while writeTo emits them after field 5. The
        // order does not matter for a sum, but each entry written there must be counted exactly
        // once here.
        for (String value : sdkConfigTime_) {
            // Each element adds tag, length and data. For example, ["ab", "xyz"] adds (1 + 1 + 2)
            // + (1 + 1 + 3) = 9 bytes.
            size += CodedOutputStream.computeStringSize(6, value);
        }
        for (String value : silentDownAppList_) {
            size += CodedOutputStream.computeStringSize(7, value);
        }
        for (String value : splashAdImpsInfo_) {
            size += CodedOutputStream.computeStringSize(8, value);
        }
        if ((bitField2_ & 0x1) != 0) {
            size += CodedOutputStream.computeStringSize(40, protocolVersion_);
        }
        if ((bitField2_ & 0x2) != 0) {
            size += CodedOutputStream.computeInt32Size(41, songMinSpaceNum_);
        }
        if ((bitField2_ & 0x4) != 0) {
            size += CodedOutputStream.computeStringSize(42, songId_);
        }
        if ((bitField2_ & 0x8) != 0) {
            size += CodedOutputStream.computeStringSize(43, albumId_);
        }
        if ((bitField2_ & 0x10) != 0) {
            size += CodedOutputStream.computeStringSize(44, artistIds_);
        }
        if ((bitField2_ & 0x20) != 0) {
            size += CodedOutputStream.computeInt32Size(45, audioContextType_);
        }
        if ((bitField2_ & 0x40) != 0) {
            size += CodedOutputStream.computeInt32Size(46, songCanCommercialize_);
        }
        if ((bitField2_ & 0x80) != 0) {
            size += CodedOutputStream.computeInt32Size(47, playerBgMode_);
        }
        if ((bitField2_ & 0x100) != 0) {
            size += CodedOutputStream.computeInt32Size(48, songDuration_);
        }
        if ((bitField2_ & 0x200) != 0) {
            size += CodedOutputStream.computeInt32Size(49, placementIdValid_);
        }
        if ((bitField2_ & 0x400) != 0) {
            size += CodedOutputStream.computeStringSize(50, listId_);
        }
        if ((bitField2_ & 0x800) != 0) {
            size += CodedOutputStream.computeStringSize(51, rankId_);
        }
        if ((bitField2_ & 0x1000) != 0) {
            size += CodedOutputStream.computeInt32Size(52, domain_);
        }
        if ((bitField2_ & 0x2000) != 0) {
            size += CodedOutputStream.computeStringSize(53, songInfo_);
        }
        if ((bitField2_ & 0x4000) != 0) {
            size += CodedOutputStream.computeInt32Size(54, uiSimpleMode_);
        }
        if ((bitField2_ & 0x8000) != 0) {
            size += CodedOutputStream.computeStringSize(55, searchKeyword_);
        }
        if ((bitField2_ & 0x10000) != 0) {
            size += CodedOutputStream.computeInt32Size(56, isNewRequest_);
        }
        if ((bitField2_ & 0x20000) != 0) {
            size += CodedOutputStream.computeStringSize(57, requestId_);
        }
        if ((bitField2_ & 0x40000) != 0) {
            size += CodedOutputStream.computeInt32Size(58, rewardChangeTimes_);
        }
        if ((bitField2_ & 0x80000) != 0) {
            size += CodedOutputStream.computeInt32Size(59, songMinSpaceNumForecast_);
        }
        for (Long value : subAdList_) {
            // Field 60's tag, 480, takes two bytes, so a sub ad id of 7 adds 2 + 1 = 3 bytes.
            size += CodedOutputStream.computeInt64Size(60, value);
        }
        size += unknownFields.getSerializedSize();
        // Stored and returned as-is by later calls, so every field and bit is to be set before the
        // size is first asked for.
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // The single entry point the protobuf-lite base class calls for each type-specific step.
        // arg0 and arg1 mean different things in each case.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // A fresh, mutable, empty message, of the kind the builder and the parser fill in.
                return new AdReqInfoProto();
            // The initialization check inspects no field. It gets the default instance, the same
            // non-null answer that GET_DEFAULT_INSTANCE gives.
            case IS_INITIALIZED:
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezing touches only the four lists. The scalar fields and the bit words are
                // still public fields that code can assign.
                sdkConfigTime_.makeImmutable();
                silentDownAppList_.makeImmutable();
                splashAdImpsInfo_.makeImmutable();
                subAdList_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                // arg0 is the visitor and arg1 is the message to compare or merge with. For each
                // field, the visitor receives both presence flags and both values, and the field
                // keeps whatever the visitor returns.
                Visitor visitor = (Visitor) arg0;
                AdReqInfoProto other = (AdReqInfoProto) arg1;
                posId_ = visitor.visitLong((bitField0_ & 0x1) != 0, posId_, (other.bitField0_ & 0x1) != 0, other.posId_);
                channelId_ = visitor.visitInt((bitField0_ & 0x2) != 0, channelId_, (other.bitField0_ & 0x2) != 0, other.channelId_);
                upperLimit_ = visitor.visitInt((bitField0_ & 0x4) != 0, upperLimit_, (other.bitField0_ & 0x4) != 0, other.upperLimit_);
                requestReason_ = visitor.visitInt((bitField0_ & 0x8) != 0, requestReason_, (other.bitField0_ & 0x8) != 0, other.requestReason_);
                adNum_ = visitor.visitInt((bitField0_ & 0x10) != 0, adNum_, (other.bitField0_ & 0x10) != 0, other.adNum_);
                fillRate_ = visitor.visitFloat((bitField0_ & 0x200) != 0, fillRate_, (other.bitField0_ & 0x200) != 0, other.fillRate_);
                ecpm_ = visitor.visitLong((bitField0_ & 0x400) != 0, ecpm_, (other.bitField0_ & 0x400) != 0, other.ecpm_);
                sspfeatureStr_ = visitor.visitString((bitField0_ & 0x800) != 0, sspfeatureStr_, (other.bitField0_ & 0x800) != 0, other.sspfeatureStr_);
                lastPullTime_ = visitor.visitLong((bitField0_ & 0x10000) != 0, lastPullTime_, (other.bitField0_ & 0x10000) != 0, other.lastPullTime_);
                adShowCountLimit_ = visitor.visitInt((bitField0_ & 0x20000000) != 0, adShowCountLimit_, (other.bitField0_ & 0x20000000) != 0, other.adShowCountLimit_);
                timestamp_ = visitor.visitLong((bitField0_ & 0x40000000) != 0, timestamp_, (other.bitField0_ & 0x40000000) != 0, other.timestamp_);
                isHotStart_ = visitor.visitInt((bitField0_ & 0x80000000) != 0, isHotStart_, (other.bitField0_ & 0x80000000) != 0, other.isHotStart_);
                isFeatureSplash_ = visitor.visitInt((bitField1_ & 0x1) != 0, isFeatureSplash_, (other.bitField1_ & 0x1) != 0, other.isFeatureSplash_);
                // Lists carry no presence flags. The visitor gets both lists, and its result is
                // cast back to the list type.
                sdkConfigTime_ = (AbstractProtoList<String>) visitor.visitList(sdkConfigTime_, other.sdkConfigTime_);
                silentDownAppList_ = (AbstractProtoList<String>) visitor.visitList(silentDownAppList_, other.silentDownAppList_);
                splashAdImpsInfo_ = (AbstractProtoList<String>) visitor.visitList(splashAdImpsInfo_, other.splashAdImpsInfo_);
                protocolVersion_ = visitor.visitString((bitField2_ & 0x1) != 0, protocolVersion_, (other.bitField2_ & 0x1) != 0, other.protocolVersion_);
                songMinSpaceNum_ = visitor.visitInt((bitField2_ & 0x2) != 0, songMinSpaceNum_, (other.bitField2_ & 0x2) != 0, other.songMinSpaceNum_);
                songId_ = visitor.visitString((bitField2_ & 0x4) != 0, songId_, (other.bitField2_ & 0x4) != 0, other.songId_);
                albumId_ = visitor.visitString((bitField2_ & 0x8) != 0, albumId_, (other.bitField2_ & 0x8) != 0, other.albumId_);
                artistIds_ = visitor.visitString((bitField2_ & 0x10) != 0, artistIds_, (other.bitField2_ & 0x10) != 0, other.artistIds_);
                audioContextType_ = visitor.visitInt((bitField2_ & 0x20) != 0, audioContextType_, (other.bitField2_ & 0x20) != 0, other.audioContextType_);
                songCanCommercialize_ = visitor.visitInt((bitField2_ & 0x40) != 0, songCanCommercialize_, (other.bitField2_ & 0x40) != 0, other.songCanCommercialize_);
                playerBgMode_ = visitor.visitInt((bitField2_ & 0x80) != 0, playerBgMode_, (other.bitField2_ & 0x80) != 0, other.playerBgMode_);
                songDuration_ = visitor.visitInt((bitField2_ & 0x100) != 0, songDuration_, (other.bitField2_ & 0x100) != 0, other.songDuration_);
                placementIdValid_ = visitor.visitInt((bitField2_ & 0x200) != 0, placementIdValid_, (other.bitField2_ & 0x200) != 0, other.placementIdValid_);
                listId_ = visitor.visitString((bitField2_ & 0x400) != 0, listId_, (other.bitField2_ & 0x400) != 0, other.listId_);
                rankId_ = visitor.visitString((bitField2_ & 0x800) != 0, rankId_, (other.bitField2_ & 0x800) != 0, other.rankId_);
                domain_ = visitor.visitInt((bitField2_ & 0x1000) != 0, domain_, (other.bitField2_ & 0x1000) != 0, other.domain_);
                songInfo_ = visitor.visitString((bitField2_ & 0x2000) != 0, songInfo_, (other.bitField2_ & 0x2000) != 0, other.songInfo_);
                uiSimpleMode_ = visitor.visitInt((bitField2_ & 0x4000) != 0, uiSimpleMode_, (other.bitField2_ & 0x4000) != 0, other.uiSimpleMode_);
                searchKeyword_ = visitor.visitString((bitField2_ & 0x8000) != 0, searchKeyword_, (other.bitField2_ & 0x8000) != 0, other.searchKeyword_);
                isNewRequest_ = visitor.visitInt((bitField2_ & 0x10000) != 0, isNewRequest_, (other.bitField2_ & 0x10000) != 0, other.isNewRequest_);
                requestId_ = visitor.visitString((bitField2_ & 0x20000) != 0, requestId_, (other.bitField2_ & 0x20000) != 0, other.requestId_);
                rewardChangeTimes_ = visitor.visitInt((bitField2_ & 0x40000) != 0, rewardChangeTimes_, (other.bitField2_ & 0x40000) != 0, other.rewardChangeTimes_);
                songMinSpaceNumForecast_ = visitor.visitInt((bitField2_ & 0x80000) != 0, songMinSpaceNumForecast_, (other.bitField2_ & 0x80000) != 0, other.songMinSpaceNumForecast_);
                subAdList_ = (AbstractProtoList<Long>) visitor.visitList(subAdList_, other.subAdList_);
                // Only a merge updates presence. OR-ing other's bits marks every field other had
                // set as set here too: for example, bits 0x3 here and 0x10 in other give 0x13. Any
                // other visitor leaves the bits as they were.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                    bitField1_ |= other.bitField1_;
                    bitField2_ |= other.bitField2_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                // arg0 is the input stream. Values are read straight into this instance's fields.
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        // Each tag is (field number << 3) | wire type. For example, 8 is field 1
                        // as a varint, 85 is field 10 as a 32-bit value (80 | 5), and 98 is field
                        // 12 length-delimited (96 | 2).
                        int tag = input.readTag();
                        // readTag returns 0 at the end of the input, which ends the merge.
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            // The bit is set together with the value, so any field read from the
                            // stream is written out again. If a field appears twice, the later
                            // value replaces the earlier one.
                            bitField0_ |= 0x1;
                            posId_ = input.readInt64();
                        } else if (tag == 16) {
                            bitField0_ |= 0x2;
                            channelId_ = input.readInt32();
                        } else if (tag == 24) {
                            bitField0_ |= 0x4;
                            upperLimit_ = input.readInt32();
                        } else if (tag == 32) {
                            bitField0_ |= 0x8;
                            requestReason_ = input.readInt32();
                        } else if (tag == 40) {
                            bitField0_ |= 0x10;
                            adNum_ = input.readInt32();
                        } else if (tag == 85) {
                            bitField0_ |= 0x200;
                            fillRate_ = input.readFloat();
                        } else if (tag == 88) {
                            bitField0_ |= 0x400;
                            ecpm_ = input.readInt64();
                        } else if (tag == 98) {
                            bitField0_ |= 0x800;
                            sspfeatureStr_ = input.readString();
                        } else if (tag == 136) {
                            bitField0_ |= 0x10000;
                            lastPullTime_ = input.readInt64();
                        } else if (tag == 240) {
                            bitField0_ |= 0x20000000;
                            adShowCountLimit_ = input.readInt32();
                        } else if (tag == 248) {
                            bitField0_ |= 0x40000000;
                            timestamp_ = input.readInt64();
                        } else if (tag == 256) {
                            bitField0_ |= 0x80000000;
                            isHotStart_ = input.readInt32();
                        } else if (tag == 264) {
                            bitField1_ |= 0x1;
                            isFeatureSplash_ = input.readInt32();
                        } else if (tag == 50) {
                            // A list that is still the shared empty one, or is frozen, is replaced
                            // by a mutable copy before the first append.
                            if (!sdkConfigTime_.isMutable()) {
                                sdkConfigTime_ = ProtoMessage.mutableCopy(sdkConfigTime_);
                            }
                            sdkConfigTime_.add(input.readString());
                        } else if (tag == 58) {
                            if (!silentDownAppList_.isMutable()) {
                                silentDownAppList_ = ProtoMessage.mutableCopy(silentDownAppList_);
                            }
                            silentDownAppList_.add(input.readString());
                        } else if (tag == 66) {
                            if (!splashAdImpsInfo_.isMutable()) {
                                splashAdImpsInfo_ = ProtoMessage.mutableCopy(splashAdImpsInfo_);
                            }
                            splashAdImpsInfo_.add(input.readString());
                        } else if (tag == 322) {
                            bitField2_ |= 0x1;
                            protocolVersion_ = input.readString();
                        } else if (tag == 328) {
                            bitField2_ |= 0x2;
                            songMinSpaceNum_ = input.readInt32();
                        } else if (tag == 338) {
                            bitField2_ |= 0x4;
                            songId_ = input.readString();
                        } else if (tag == 346) {
                            bitField2_ |= 0x8;
                            albumId_ = input.readString();
                        } else if (tag == 354) {
                            bitField2_ |= 0x10;
                            artistIds_ = input.readString();
                        } else if (tag == 360) {
                            bitField2_ |= 0x20;
                            audioContextType_ = input.readInt32();
                        } else if (tag == 368) {
                            bitField2_ |= 0x40;
                            songCanCommercialize_ = input.readInt32();
                        } else if (tag == 376) {
                            bitField2_ |= 0x80;
                            playerBgMode_ = input.readInt32();
                        } else if (tag == 384) {
                            bitField2_ |= 0x100;
                            songDuration_ = input.readInt32();
                        } else if (tag == 392) {
                            bitField2_ |= 0x200;
                            placementIdValid_ = input.readInt32();
                        } else if (tag == 402) {
                            bitField2_ |= 0x400;
                            listId_ = input.readString();
                        } else if (tag == 410) {
                            bitField2_ |= 0x800;
                            rankId_ = input.readString();
                        } else if (tag == 416) {
                            bitField2_ |= 0x1000;
                            domain_ = input.readInt32();
                        } else if (tag == 426) {
                            bitField2_ |= 0x2000;
                            songInfo_ = input.readString();
                        } else if (tag == 432) {
                            bitField2_ |= 0x4000;
                            uiSimpleMode_ = input.readInt32();
                        } else if (tag == 442) {
                            bitField2_ |= 0x8000;
                            searchKeyword_ = input.readString();
                        } else if (tag == 448) {
                            bitField2_ |= 0x10000;
                            isNewRequest_ = input.readInt32();
                        } else if (tag == 458) {
                            bitField2_ |= 0x20000;
                            requestId_ = input.readString();
                        } else if (tag == 464) {
                            bitField2_ |= 0x40000;
                            rewardChangeTimes_ = input.readInt32();
                        } else if (tag == 472) {
                            bitField2_ |= 0x80000;
                            songMinSpaceNumForecast_ = input.readInt32();
                        } else if (tag == 480) {
                            if (!subAdList_.isMutable()) {
                                subAdList_ = ProtoMessage.mutableCopy(subAdList_);
                            }
                            subAdList_.add(input.readInt64());
                        } else if (!parseUnknownField(tag, input)) {
                            done = true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so a parse error leaves as a
                    // RuntimeException. Its cause carries the partly filled message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // A plain IOException is first turned into an InvalidProtocolBufferException
                    // with the same message, so the cause always has that one type.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                // The fields that were read live in this instance itself; the returned value
                // carries none of them.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER:
                // Checked once without the lock and again inside it, so concurrent first calls
                // still create only one parser.
                if (PARSER == null) {
                    synchronized (AdReqInfoProto.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any step not handled above is refused.
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AdReqInfoProto, Builder>
            implements MessageLiteOrBuilder {
        /**
         * Passes the default instance to the base builder as the template for the instance that
         * the setters change.
         */
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        /** Makes the builder's instance its own before a change (callers write its fields after it). */
        @Override
        public void copyOnWrite() {
            // The override only raises visibility to public. This lets code that writes through
            // getInstance, as the static setTimestamp does, first get a copy the builder owns.
            super.copyOnWrite();
        }

        /** The message being built. */
        public AdReqInfoProto getInstance() {
            // Returns the live instance, not a copy. Writes through it skip the bit bookkeeping
            // that the setters do unless the caller also sets the bit.
            return instance;
        }

        /**
         * The builder getters read the current instance. Before any setter runs, they return the
         * template's value, 0 or empty.
         */
        public long getPosId() {
            return instance.posId_;
        }

        public Builder setPosId(long value) {
            // Copy-on-write comes before the write, so a message already built from this builder
            // keeps its old value. The value and bit 0x1 are then set together, and that bit is
            // what makes writeTo emit field 1.
            copyOnWrite();
            instance.bitField0_ |= 0x1;
            instance.posId_ = value;
            return this;
        }

        public int getChannelId() {
            return instance.channelId_;
        }

        public Builder setChannelId(int value) {
            copyOnWrite();
            instance.bitField0_ |= 0x2;
            instance.channelId_ = value;
            return this;
        }

        public int getUpperLimit() {
            return instance.upperLimit_;
        }

        public Builder setUpperLimit(int value) {
            copyOnWrite();
            instance.bitField0_ |= 0x4;
            instance.upperLimit_ = value;
            return this;
        }

        public int getRequestReason() {
            return instance.requestReason_;
        }

        public Builder setRequestReason(int value) {
            copyOnWrite();
            instance.bitField0_ |= 0x8;
            instance.requestReason_ = value;
            return this;
        }

        public int getAdNum() {
            return instance.adNum_;
        }

        public Builder setAdNum(int value) {
            copyOnWrite();
            instance.bitField0_ |= 0x10;
            instance.adNum_ = value;
            return this;
        }

        public String getSspfeatureStr() {
            return instance.sspfeatureStr_;
        }

        public Builder setSspfeatureStr(String value) {
            // The null check comes before copyOnWrite, so a rejected null leaves the builder and
            // its bits untouched. An empty string is accepted, and with its bit set it is still
            // written.
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField0_ |= 0x800;
            instance.sspfeatureStr_ = value;
            return this;
        }

        public Builder setProtocolVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            // Field 40 is the first field in bitField2_, at bit 0x1.
            instance.bitField2_ |= 0x1;
            instance.protocolVersion_ = value;
            return this;
        }

        public Builder setSongMinSpaceNum(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x2;
            instance.songMinSpaceNum_ = value;
            return this;
        }

        public Builder setSongId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField2_ |= 0x4;
            instance.songId_ = value;
            return this;
        }

        public Builder setAlbumId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField2_ |= 0x8;
            instance.albumId_ = value;
            return this;
        }

        public Builder setArtistIds(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField2_ |= 0x10;
            instance.artistIds_ = value;
            return this;
        }

        public Builder setAudioContextType(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x20;
            instance.audioContextType_ = value;
            return this;
        }

        public Builder setSongCanCommercialize(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x40;
            instance.songCanCommercialize_ = value;
            return this;
        }

        public Builder setPlayerBgMode(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x80;
            instance.playerBgMode_ = value;
            return this;
        }

        public Builder setSongDuration(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x100;
            // Bit 0x100 = 1 << (48 - 40), for field 48.
            instance.songDuration_ = value;
            return this;
        }

        public Builder setPlacementIdValid(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x200;
            instance.placementIdValid_ = value;
            return this;
        }

        public Builder setListId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField2_ |= 0x400;
            instance.listId_ = value;
            return this;
        }

        public Builder setRankId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField2_ |= 0x800;
            instance.rankId_ = value;
            return this;
        }

        public Builder setDomain(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x1000;
            // Field 52 is an int32, so a negative domain would take ten bytes on the wire.
            instance.domain_ = value;
            return this;
        }

        public Builder setSongInfo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField2_ |= 0x2000;
            instance.songInfo_ = value;
            return this;
        }

        public Builder setUiSimpleMode(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x4000;
            instance.uiSimpleMode_ = value;
            return this;
        }

        public Builder setSearchKeyword(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField2_ |= 0x8000;
            instance.searchKeyword_ = value;
            return this;
        }

        public Builder setIsNewRequest(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x10000;
            instance.isNewRequest_ = value;
            return this;
        }

        public Builder setRequestId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            // Bit 0x20000 = 1 << (57 - 40), for field 57.
            instance.bitField2_ |= 0x20000;
            instance.requestId_ = value;
            return this;
        }

        public Builder setRewardChangeTimes(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x40000;
            instance.rewardChangeTimes_ = value;
            return this;
        }

        public Builder setSongMinSpaceNumForecast(int value) {
            copyOnWrite();
            instance.bitField2_ |= 0x80000;
            // Field 59 uses 0x80000 = 1 << 19, the highest bit that bitField2_ uses.
            instance.songMinSpaceNumForecast_ = value;
            return this;
        }

        public Builder addSubAdList(long value) {
            // copyOnWrite runs first. Then the list is replaced by a mutable copy if it is still
            // the shared or frozen one. Values are appended in call order, repeats are kept, and
            // no presence bit is involved.
            copyOnWrite();
            if (!instance.subAdList_.isMutable()) {
                instance.subAdList_ = ProtoMessage.mutableCopy(instance.subAdList_);
            }
            instance.subAdList_.add(value);
            return this;
        }

    }
}
