package com.norratra.ad.e.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * The ad request part of an AdReport (its field 12): the ad position (1), the channel (2) and
 * how many ads are asked for at most (3). Presence bits: posId 1, channelId 2, upperLimit 4.
 */
public final class AdReqInfoProto extends GeneratedMessageLite<AdReqInfoProto, AdReqInfoProto.Builder>
        implements MessageLiteOrBuilder {
    public static final AdReqInfoProto DEFAULT_INSTANCE;
    public static volatile Parser<AdReqInfoProto> PARSER;

    public int bitField0;
    public long posId;
    public int channelId;
    public int upperLimit;

    static {
        DEFAULT_INSTANCE = new AdReqInfoProto();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public long getPosId() {
        return posId;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField0 & 1) == 1) {
            output.writeInt64(1, posId);
        }
        if ((bitField0 & 2) == 2) {
            output.writeInt32(2, channelId);
        }
        if ((bitField0 & 4) == 4) {
            output.writeInt32(3, upperLimit);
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
        if ((bitField0 & 1) == 1) {
            size += CodedOutputStream.computeInt64Size(1, posId);
        }
        if ((bitField0 & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, channelId);
        }
        if ((bitField0 & 4) == 4) {
            size += CodedOutputStream.computeInt32Size(3, upperLimit);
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
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                AdReqInfoProto other = (AdReqInfoProto) arg1;
                posId = visitor.visitLong((bitField0 & 1) == 1, posId, (other.bitField0 & 1) == 1, other.posId);
                channelId = visitor.visitInt((bitField0 & 2) == 2, channelId, (other.bitField0 & 2) == 2, other.channelId);
                upperLimit = visitor.visitInt((bitField0 & 4) == 4, upperLimit, (other.bitField0 & 4) == 4, other.upperLimit);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0 |= other.bitField0;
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
                            bitField0 |= 1;
                            posId = input.readInt64();
                        } else if (tag == 16) {
                            bitField0 |= 2;
                            channelId = input.readInt32();
                        } else if (tag == 24) {
                            bitField0 |= 4;
                            upperLimit = input.readInt32();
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

        public long getPosId() {
            return instance.posId;
        }

        public Builder setPosId(long value) {
            copyOnWrite();
            instance.bitField0 |= 1;
            instance.posId = value;
            return this;
        }

        public int getChannelId() {
            return instance.channelId;
        }

        public Builder setChannelId(int value) {
            copyOnWrite();
            instance.bitField0 |= 2;
            instance.channelId = value;
            return this;
        }

        public int getUpperLimit() {
            return instance.upperLimit;
        }

        public Builder setUpperLimit(int value) {
            copyOnWrite();
            instance.bitField0 |= 4;
            instance.upperLimit = value;
            return this;
        }
    }
}
