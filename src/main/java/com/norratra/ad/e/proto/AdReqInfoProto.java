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
 * A singular field is written when its presence bit is set (bitField0_/bitField1_).
 */
public final class AdReqInfoProto extends GeneratedMessageLite<AdReqInfoProto, AdReqInfoProto.Builder>
        implements MessageLiteOrBuilder {
    public static final AdReqInfoProto DEFAULT_INSTANCE;
    public static volatile Parser<AdReqInfoProto> PARSER;

    public int bitField0_;
    public int bitField1_;
    public long posId_ = 0L;
    public int channelId_ = 0;
    public int upperLimit_ = 0;
    public int requestReason_ = 0;
    public int adNum_ = 0;
    public float fillRate_ = 0f;
    public long ecpm_ = 0L;
    public String sspfeatureStr_ = "";
    public long lastPullTime_ = 0L;
    public int adShowCountLimit_ = 0;
    public long timestamp_ = 0L;
    public int isHotStart_ = 0;
    public int isFeatureSplash_ = 0;
    public AbstractProtoList<String> sdkConfigTime_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> silentDownAppList_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> splashAdImpsInfo_ = ProtoMessage.emptyList();

    static {
        DEFAULT_INSTANCE = new AdReqInfoProto();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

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
        message.bitField0_ |= 0x40000000;
        message.timestamp_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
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
            output.writeFloat(10, fillRate_);
        }
        if ((bitField0_ & 0x400) != 0) {
            output.writeInt64(11, ecpm_);
        }
        if ((bitField0_ & 0x800) != 0) {
            output.writeString(12, sspfeatureStr_);
        }
        if ((bitField0_ & 0x10000) != 0) {
            output.writeInt64(17, lastPullTime_);
        }
        if ((bitField0_ & 0x20000000) != 0) {
            output.writeInt32(30, adShowCountLimit_);
        }
        if ((bitField0_ & 0x40000000) != 0) {
            output.writeInt64(31, timestamp_);
        }
        if ((bitField0_ & 0x80000000) != 0) {
            output.writeInt32(32, isHotStart_);
        }
        if ((bitField1_ & 0x1) != 0) {
            output.writeInt32(33, isFeatureSplash_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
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
        for (String value : sdkConfigTime_) {
            size += CodedOutputStream.computeStringSize(6, value);
        }
        for (String value : silentDownAppList_) {
            size += CodedOutputStream.computeStringSize(7, value);
        }
        for (String value : splashAdImpsInfo_) {
            size += CodedOutputStream.computeStringSize(8, value);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AdReqInfoProto();
            case IS_INITIALIZED:
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                sdkConfigTime_.makeImmutable();
                silentDownAppList_.makeImmutable();
                splashAdImpsInfo_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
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
                sdkConfigTime_ = (AbstractProtoList<String>) visitor.visitList(sdkConfigTime_, other.sdkConfigTime_);
                silentDownAppList_ = (AbstractProtoList<String>) visitor.visitList(silentDownAppList_, other.silentDownAppList_);
                splashAdImpsInfo_ = (AbstractProtoList<String>) visitor.visitList(splashAdImpsInfo_, other.splashAdImpsInfo_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                    bitField1_ |= other.bitField1_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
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
                        } else if (!parseUnknownField(tag, input)) {
                            done = true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (AdReqInfoProto.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AdReqInfoProto, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        /** Makes the builder's instance its own before a change (callers write its fields after it). */
        @Override
        public void copyOnWrite() {
            super.copyOnWrite();
        }

        /** The message being built. */
        public AdReqInfoProto getInstance() {
            return instance;
        }

        public long getPosId() {
            return instance.posId_;
        }

        public Builder setPosId(long value) {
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
            if (value == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            instance.bitField0_ |= 0x800;
            instance.sspfeatureStr_ = value;
            return this;
        }

    }
}
