/*
 * Encodes a device record of three strings, id, type and value, as a protobuf-lite message that
 * treats an empty string as an absent field. Static setters check for null and store the value,
 * and the Builder calls them after copyOnWrite. writeTo and getSerializedSize cover the same
 * non-empty fields in field order 1 to 3. dynamicMethod handles parsing, merging, instance
 * creation and the lazily built parser. Unknown input fields are skipped during parsing and are
 * not kept.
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

public final class DeviceInfo extends GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder> implements DeviceInfoOrBuilder {
    /**
     * Immutable empty message shared by getDefaultInstance, each Builder and the parser; it is
     * assigned once in the static initializer.
     */
    public static final DeviceInfo defaultInstance;
    /**
     * Volatile so that the parser created under the class lock is seen fully built by threads that
     * skip the lock.
     */
    public static volatile Parser<DeviceInfo> parser;
    /**
     * Strings start empty, the absent state, and the setters refuse null, so the isEmpty checks
     * elsewhere get a string from them.
     */
    public String id_ = "";
    public String type_ = "";
    public String value_ = "";

    /**
     * With no presence bit, storing "" clears the field on the wire. A null throws
     * NullPointerException before the old value is replaced.
     */
    public static void setId(DeviceInfo deviceInfo, String str) {
        Objects.requireNonNull(str);
        deviceInfo.id_ = str;
    }

    public static DeviceInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static void setValue(DeviceInfo deviceInfo, String str) {
        Objects.requireNonNull(str);
        deviceInfo.value_ = str;
    }

    // Generated-message operations, selected by the ordinal of the requested method
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // The cases rely on the ordinal order of the library's enum. Cases 2 and 6 end at the
        // final return of the default instance.
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // merge the non-empty fields of another instance
                Visitor visitor = (Visitor) arg0;
                DeviceInfo deviceInfo = (DeviceInfo) arg1;
                // Each side counts as present only when non-empty; for example, this value "x" and
                // other value "" pass true and false to the visitor.
                this.id_ = visitor.visitString(!this.id_.isEmpty(), this.id_, !deviceInfo.id_.isEmpty(), deviceInfo.id_);
                this.type_ = visitor.visitString(!this.type_.isEmpty(), this.type_, !deviceInfo.type_.isEmpty(), deviceInfo.type_);
                this.value_ = visitor.visitString(!this.value_.isEmpty(), this.value_, !deviceInfo.value_.isEmpty(), deviceInfo.value_);
                return this;
            }
            case 2: {
                // parse fields from the input stream
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags 10, 18 and 26 are fields 1, 2 and 3, each with wire type 2 (field
                        // number times 8 plus 2). Tag 0 ends the input.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // Bytes that are not valid UTF-8 make readStringRequireUtf8 throw
                            // InvalidProtocolBufferException, which ends up wrapped in a
                            // RuntimeException.
                            this.id_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            this.type_ = input.readStringRequireUtf8();
                        } else if (tag == 26) {
                            this.value_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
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
                return new DeviceInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the inner check under the lock keeps racing threads from
                // each creating a parser.
                if (parser == null) {
                    synchronized (DeviceInfo.class) {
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

    /**
     * Reaches the lazily created parser through getParserForType and the last case of
     * dynamicMethod.
     */
    public static Parser<DeviceInfo> parser() {
        return defaultInstance.getParserForType();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Only non-empty fields are written, in field order 1 to 3, with no unknown fields after
        // them.
        if (!this.id_.isEmpty()) {
            output.writeString(1, this.id_);
        }
        if (!this.type_.isEmpty()) {
            output.writeString(2, this.type_);
        }
        if (!this.value_.isEmpty()) {
            output.writeString(3, this.value_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed. For example, id "ab" alone gives 1 tag byte, 1 length byte
        // and 2 data bytes, 4 in total, which is stored and returned on later calls.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        if (!this.id_.isEmpty()) {
            size = 0 + CodedOutputStream.computeStringSize(1, this.id_);
        }
        if (!this.type_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, this.type_);
        }
        if (!this.value_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.value_);
        }
        // No unknown-field size is added, consistent with writeTo.
        this.memoizedSerializedSize = size;
        return size;
    }

    static {
        // Created and frozen at class initialization, before the Builder constructor or parser
        // creation can read it.
        DeviceInfo deviceInfo = new DeviceInfo();
        defaultInstance = deviceInfo;
        deviceInfo.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DeviceInfo, Builder> implements DeviceInfoOrBuilder {
        /**
         * Each builder begins from the shared default instance, with all three fields empty.
         */
        public Builder() {
            super(DeviceInfo.getDefaultInstance());
        }

        public Builder setType(String str) {
            // z() is called before every change to instance.
            copyOnWrite();
            DeviceInfo.setType(instance, str);
            return this;
        }

        /**
         * Same order as setType: copyOnWrite first, then the null-checked static setter.
         */
        public Builder setId(String str) {
            copyOnWrite();
            DeviceInfo.setId(instance, str);
            return this;
        }

        public Builder setValue(String str) {
            copyOnWrite();
            DeviceInfo.setValue(instance, str);
            return this;
        }
    }

    /**
     * Static setter for type, field 2; it is null-checked and then stored, with "" meaning absent.
     */
    public static void setType(DeviceInfo deviceInfo, String str) {
        Objects.requireNonNull(str);
        deviceInfo.type_ = str;
    }
}
