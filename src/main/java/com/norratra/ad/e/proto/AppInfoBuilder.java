/*
 * Parses and serializes a protobuf-lite message whose only content is its unknown fields: parsing
 * hands every tag to parseUnknownField, and writing and sizing just replay that stored set.
 * GeneratedMessageLite drives it through dynamicMethod, which creates instances and builders,
 * reports the shared immutable default, and lazily builds the parser from that default.
 */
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
 * The phone/app info part of an AdReport (its field 9). Carries no field of its own that the
 * report path sets; unknown fields read from the wire are kept and written back.
 */
public final class AppInfoBuilder extends GeneratedMessageLite<AppInfoBuilder, AppInfoBuilder.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Created and frozen once in the static block; the default, the builder and the parser all
     * start from it.
     */
    public static final AppInfoBuilder DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in GET_PARSER gives other threads a fully built
     * parser.
     */
    public static volatile Parser<AppInfoBuilder> PARSER;

    static {
        DEFAULT_INSTANCE = new AppInfoBuilder();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the size is first computed; after that the cached
        // value is returned without recounting.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // The size is the unknown-field bytes alone, matching exactly what writeTo emits.
        size = unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AppInfoBuilder();
            case IS_INITIALIZED:
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                return this;
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag gives 0 at end of input, and parseUnknownField gives false at an
                        // end-group tag, so either one stops the loop.
                        int tag = input.readTag();
                        if (tag == 0 || !parseUnknownField(tag, input)) {
                            done = true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors leave dynamicMethod wrapped in a RuntimeException, with this
                    // partly filled message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O failures are first turned into InvalidProtocolBufferException, so
                    // callers unwrap one error type in both cases.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (AppInfoBuilder.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<AppInfoBuilder, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
