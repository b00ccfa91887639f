/*
 * Holds one ad slot record as a protobuf-lite message with eight optional fields, four ints and
 * four strings, each tracked by its own presence bit in bitField. The static setters and the
 * Builder store a value and set its bit. writeTo and getSerializedSize cover only fields whose bit
 * is set, in field-number order 1 to 7 and then 9, followed by any unknown fields kept during
 * parsing. dynamicMethod is the library's single entry point for parsing, merging, creating
 * instances and builders, and fetching the shared parser. The default instance is built and frozen
 * in the static initializer, before any Builder starts from it.
 */
package com.norratra.ad.e.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.util.Objects;

public final class AdSlotInfo extends GeneratedMessageLite<AdSlotInfo, AdSlotInfo.Builder> implements AdSlotInfoOrBuilder {
    /**
     * Immutable empty message shared by getDefaultInstance, every new Builder and the lazily
     * created parser; it is assigned once, by the static initializer.
     */
    public static final AdSlotInfo defaultInstance;
    /**
     * Volatile so that a parser created under the class lock in dynamicMethod is seen fully built
     * by threads that read it without locking.
     */
    public static volatile Parser<AdSlotInfo> parser;
    /**
     * Presence bits, one per field: 1 name, 2 index, 4 offset, 8 size, 16 tag, 32 label, 64 level,
     * 128 extra. A field whose bit is clear is neither written nor counted in the size, whatever
     * its value holds.
     */
    public int bitField;

    public int index_;
    public int offset_;
    public int size_;
    /**
     * Strings start empty rather than null, and the setters reject null, so the length and
     * encoding calls in writeTo and getSerializedSize do not get a null from them.
     */
    public String name_ = "";
    public String tag_ = "";
    public String label_ = "";
    public String extra_ = "";
    public int level_;

    /**
     * Sets bit 1 before storing the name. requireNonNull throws NullPointerException first, so a
     * null leaves both the bit and the old value unchanged. An empty string still sets the bit, so
     * an empty name is serialized as field 1.
     */
    public static void setName(AdSlotInfo adSlotInfo, String str) {
        Objects.requireNonNull(str);
        adSlotInfo.bitField |= 1;
        adSlotInfo.name_ = str;
    }

    public static AdSlotInfo getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Same pattern as setName, with bit 32 for label, which is written as field 6.
     */
    public static void setLabel(AdSlotInfo adSlotInfo, String str) {
        Objects.requireNonNull(str);
        adSlotInfo.bitField |= 32;
        adSlotInfo.label_ = str;
    }

    // Generated-message operations, selected by the ordinal of the requested method
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // The cases follow the ordinal order of the library's MethodToInvoke enum, so they must
        // not be renumbered. Cases 2 and 6 leave the switch and return the default instance from
        // the end, and any ordinal above 7 throws UnsupportedOperationException.
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // merge the set fields of another instance
                Visitor visitor = (Visitor) arg0;
                AdSlotInfo other = (AdSlotInfo) arg1;
                // Each visit passes the presence bit of both sides, so the visitor can decide
                // which value survives; all eight fields use this same pattern, strings and ints
                // alike.
                this.name_ = visitor.visitString((this.bitField & 1) == 1, this.name_, (other.bitField & 1) == 1, other.name_);
                this.index_ = visitor.visitInt((this.bitField & 2) == 2, this.index_, (other.bitField & 2) == 2, other.index_);
                this.offset_ = visitor.visitInt((this.bitField & 4) == 4, this.offset_, (other.bitField & 4) == 4, other.offset_);
                this.size_ = visitor.visitInt((this.bitField & 8) == 8, this.size_, (other.bitField & 8) == 8, other.size_);
                this.tag_ = visitor.visitString((this.bitField & 16) == 16, this.tag_, (other.bitField & 16) == 16, other.tag_);
                this.label_ = visitor.visitString((this.bitField & 32) == 32, this.label_, (other.bitField & 32) == 32, other.label_);
                this.level_ = visitor.visitInt((this.bitField & 64) == 64, this.level_, (other.bitField & 64) == 64, other.level_);
                this.extra_ = visitor.visitString((this.bitField & 128) == 128, this.extra_, (other.bitField & 128) == 128, other.extra_);
                // Only a merge visit ORs in the other message's bits, so a field present on either
                // side stays present. For example, this with 0b0001 (name) and other with 0b1000
                // (size) gives 0b1001. Other visitors leave bitField as it is.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            }
            case 2: {
                // parse fields from the input stream
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left three bits plus the wire type. So
                        // 10 is field 1 with wire type 2 (length-delimited), 16 is field 2 as a
                        // varint, and 74 is 9 * 8 + 2, field 9 length-delimited. Tag 0 marks the
                        // end of input.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            String value = input.readString();
                            this.bitField |= 1;
                            this.name_ = value;
                        } else if (tag == 16) {
                            this.bitField |= 2;
                            this.index_ = input.readInt32();
                        } else if (tag == 24) {
                            this.bitField |= 4;
                            this.offset_ = input.readInt32();
                        } else if (tag == 32) {
                            this.bitField |= 8;
                            this.size_ = input.readInt32();
                        } else if (tag == 42) {
                            String value = input.readString();
                            this.bitField |= 16;
                            this.tag_ = value;
                        } else if (tag == 50) {
                            String value = input.readString();
                            this.bitField |= 32;
                            this.label_ = value;
                        } else if (tag == 56) {
                            this.bitField |= 64;
                            this.level_ = input.readInt32();
                        } else if (tag == 74) {
                            String value = input.readString();
                            this.bitField |= 128;
                            this.extra_ = value;
                        } else if (!parseUnknownField(tag, input)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as a RuntimeException wrapping
                        // InvalidProtocolBufferException. Plain IOExceptions are first converted
                        // to that type, keeping only their message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                // A new instance, unlike the shared default, is not frozen and starts with every
                // presence bit clear.
                return new AdSlotInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the outer check skips the lock once the parser exists,
                // and the inner check under the lock stops two racing threads from each creating
                // one.
                if (parser == null) {
                    synchronized (AdSlotInfo.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
        return defaultInstance;
    }

    public static void setTag(AdSlotInfo adSlotInfo, String str) {
        Objects.requireNonNull(str);
        adSlotInfo.bitField |= 16;
        adSlotInfo.tag_ = str;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in ascending field number, and only those whose presence bit is set,
        // matching the checks in getSerializedSize.
        if ((this.bitField & 1) == 1) {
            output.writeString(1, this.name_);
        }
        if ((this.bitField & 2) == 2) {
            output.writeInt32(2, this.index_);
        }
        if ((this.bitField & 4) == 4) {
            output.writeInt32(3, this.offset_);
        }
        if ((this.bitField & 8) == 8) {
            output.writeInt32(4, this.size_);
        }
        if ((this.bitField & 16) == 16) {
            output.writeString(5, this.tag_);
        }
        if ((this.bitField & 32) == 32) {
            output.writeString(6, this.label_);
        }
        if ((this.bitField & 64) == 64) {
            output.writeInt32(7, this.level_);
        }
        if ((this.bitField & 128) == 128) {
            output.writeString(9, this.extra_);
        }
        // Unknown fields collected while parsing are written after all known fields.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until it is first computed. After that, the stored value is
        // returned without checking the fields again.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        if ((this.bitField & 1) == 1) {
            // The first field assigns instead of adding, which gives the same result because size
            // is still 0.
            size = 0 + CodedOutputStream.computeStringSize(1, this.name_);
        }
        if ((this.bitField & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.index_);
        }
        if ((this.bitField & 4) == 4) {
            size += CodedOutputStream.computeInt32Size(3, this.offset_);
        }
        if ((this.bitField & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, this.size_);
        }
        if ((this.bitField & 16) == 16) {
            size += CodedOutputStream.computeStringSize(5, this.tag_);
        }
        if ((this.bitField & 32) == 32) {
            size += CodedOutputStream.computeStringSize(6, this.label_);
        }
        if ((this.bitField & 64) == 64) {
            size += CodedOutputStream.computeInt32Size(7, this.level_);
        }
        if ((this.bitField & 128) == 128) {
            size += CodedOutputStream.computeStringSize(9, this.extra_);
        }
        // The size of instance is added here and instance is written last in a(h_2), so the computed
        // size matches what is written.
        int total = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    static {
        // Created and frozen during class initialization, so it exists before the Builder
        // constructor or the parser creation reads it.
        AdSlotInfo adSlotInfo = new AdSlotInfo();
        defaultInstance = adSlotInfo;
        adSlotInfo.makeImmutable();
    }

    /**
     * Starts from a builder of the empty default instance, so every field begins absent.
     */
    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AdSlotInfo, Builder> implements AdSlotInfoOrBuilder {
        /**
         * Every builder starts from the shared default instance, with all presence bits clear.
         */
        public Builder() {
            super(AdSlotInfo.getDefaultInstance());
        }

        /**
         * Sets bit 64 and the value directly on the builder's message, with no null check because
         * the value is an int.
         */
        public Builder setLevel(int level) {
            // z() runs before every write to instance, and each setter keeps that order.
            copyOnWrite();
            AdSlotInfo message = instance;
            message.bitField |= 64;
            message.level_ = level;
            return this;
        }

        public Builder setName(String str) {
            // Delegates to the static setter, so a null argument throws only after copyOnWrite has
            // already run.
            copyOnWrite();
            AdSlotInfo.setName(instance, str);
            return this;
        }

        public Builder setOffset(int offset) {
            copyOnWrite();
            AdSlotInfo message = instance;
            // Bit 4 marks offset as present; it is written as field 3.
            message.bitField |= 4;
            message.offset_ = offset;
            return this;
        }

        public Builder setTag(String str) {
            copyOnWrite();
            AdSlotInfo.setTag(instance, str);
            return this;
        }

        public Builder setSize(int size) {
            copyOnWrite();
            AdSlotInfo message = instance;
            // Bit 8 marks size as present; it is written as field 4.
            message.bitField |= 8;
            message.size_ = size;
            return this;
        }

        public Builder setLabel(String str) {
            copyOnWrite();
            // Bit 32 and field 6, through the same null-checked static setter as setName and
            // setTag.
            AdSlotInfo.setLabel(instance, str);
            return this;
        }

        public Builder setIndex(int index) {
            copyOnWrite();
            AdSlotInfo message = instance;
            // Bit 2 marks index as present; it is written as field 2.
            message.bitField |= 2;
            message.index_ = index;
            return this;
        }
    }
}
