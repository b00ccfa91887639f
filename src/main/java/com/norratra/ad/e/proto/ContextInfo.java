/*
 * Carries the six string fields of a context record as a protobuf-lite message that judges
 * presence by emptiness, not by a bit field. An empty string is not written, not counted in the
 * size and is passed as absent in a merge, so setting a field to "" is the same on the wire as
 * never setting it. The static setters reject null, and the Builder calls them after copyOnWrite.
 * dynamicMethod handles parsing, merging, instance creation and the lazily built parser. Unknown
 * fields are skipped while parsing and are not written back out.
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

public final class ContextInfo extends GeneratedMessageLite<ContextInfo, ContextInfo.Builder> implements ContextInfoOrBuilder {
    /**
     * Immutable empty message returned by getDefaultInstance, used by every Builder and the
     * parser; it is assigned once in the static initializer.
     */
    public static final ContextInfo defaultInstance;
    /**
     * Volatile so that the parser built under the class lock is seen complete by threads that read
     * it without locking.
     */
    public static volatile Parser<ContextInfo> parser;
    /**
     * Fields start as empty strings, which the code treats as absent. The setters refuse null, so
     * the isEmpty calls in writeTo, getSerializedSize and the merge do not get a null from them.
     */
    public String id_ = "";
    public String type_ = "";
    public String name_ = "";
    public String code_ = "";
    public String title_ = "";
    public String url_ = "";

    /**
     * There is no presence bit: storing "" makes the field absent again. On a null argument,
     * requireNonNull throws before anything changes.
     */
    public static void setId(ContextInfo contextInfo, String str) {
        Objects.requireNonNull(str);
        contextInfo.id_ = str;
    }

    public static ContextInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static void setName(ContextInfo contextInfo, String str) {
        Objects.requireNonNull(str);
        contextInfo.name_ = str;
    }

    public static void setCode(ContextInfo contextInfo, String str) {
        Objects.requireNonNull(str);
        contextInfo.code_ = str;
    }

    public static void setTitle(ContextInfo contextInfo, String str) {
        Objects.requireNonNull(str);
        contextInfo.title_ = str;
    }

    // Generated-message operations, selected by the ordinal of the requested method
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // The case numbers follow the ordinal order of the library's enum. Cases 2 and 6 fall out
        // of the switch and return the default instance, and ordinals above 7 throw.
        switch (method.ordinal()) {
            case 0:
                return defaultInstance;
            case 1: {
                // merge the non-empty fields of another instance
                Visitor visitor = (Visitor) arg0;
                ContextInfo contextInfo = (ContextInfo) arg1;
                // Presence for the visitor is whether each side is non-empty. For example, this id
                // "a1" and other id "" pass true and false, so the other side offers nothing for
                // id.
                this.id_ = visitor.visitString(!this.id_.isEmpty(), this.id_, !contextInfo.id_.isEmpty(), contextInfo.id_);
                this.type_ = visitor.visitString(!this.type_.isEmpty(), this.type_, !contextInfo.type_.isEmpty(), contextInfo.type_);
                this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !contextInfo.name_.isEmpty(), contextInfo.name_);
                this.code_ = visitor.visitString(!this.code_.isEmpty(), this.code_, !contextInfo.code_.isEmpty(), contextInfo.code_);
                this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !contextInfo.title_.isEmpty(), contextInfo.title_);
                this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !contextInfo.url_.isEmpty(), contextInfo.url_);
                // There is no bit field to combine, so the merge returns as soon as all six fields
                // are visited.
                return this;
            }
            case 2: {
                // parse fields from the input stream
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags 10, 18, 26, 34, 42 and 50 are fields 1 to 6, each with wire type 2,
                        // computed as field number times 8 plus 2; for example, name is 3 * 8 + 2
                        // = 26.
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes
                            // that are not valid UTF-8, and the catch below wraps that in a
                            // RuntimeException.
                            this.id_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            this.type_ = input.readStringRequireUtf8();
                        } else if (tag == 26) {
                            this.name_ = input.readStringRequireUtf8();
                        } else if (tag == 34) {
                            this.code_ = input.readStringRequireUtf8();
                        } else if (tag == 42) {
                            this.title_ = input.readStringRequireUtf8();
                        } else if (tag == 50) {
                            this.url_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // IO failures become an InvalidProtocolBufferException carrying only the
                        // message, and that is then wrapped like a parse error.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                break;
            }
            case 3:
                return null;
            case 4:
                return new ContextInfo();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking: the outer check avoids the lock after the first
                // creation, and the inner one prevents a second parser from being built by a
                // racing thread.
                if (parser == null) {
                    synchronized (ContextInfo.class) {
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

    public static void setType(ContextInfo contextInfo, String str) {
        Objects.requireNonNull(str);
        contextInfo.type_ = str;
    }

    /**
     * Goes through getParserForType, which reaches the lazily created parser in dynamicMethod's
     * last case.
     */
    public static Parser<ContextInfo> parser() {
        return defaultInstance.getParserForType();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Written in field order 1 to 6. Nothing follows, because unknown fields are not kept by
        // this message.
        if (!this.id_.isEmpty()) {
            output.writeString(1, this.id_);
        }
        if (!this.type_.isEmpty()) {
            output.writeString(2, this.type_);
        }
        if (!this.name_.isEmpty()) {
            output.writeString(3, this.name_);
        }
        if (!this.code_.isEmpty()) {
            output.writeString(4, this.code_);
        }
        if (!this.title_.isEmpty()) {
            output.writeString(5, this.title_);
        }
        if (!this.url_.isEmpty()) {
            output.writeString(6, this.url_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet. For example, title "Hi" alone gives 1 tag
        // byte, 1 length byte and 2 data bytes, 4 in total, and that value is stored and returned
        // on later calls.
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
        if (!this.name_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, this.name_);
        }
        if (!this.code_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, this.code_);
        }
        if (!this.title_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.title_);
        }
        if (!this.url_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, this.url_);
        }
        // The total has no unknown-field part, matching writeTo, which writes none.
        this.memoizedSerializedSize = size;
        return size;
    }

    static {
        // Built and frozen during class initialization, so the Builder constructor and parser
        // creation always find a non-null default.
        ContextInfo contextInfo = new ContextInfo();
        defaultInstance = contextInfo;
        contextInfo.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ContextInfo, Builder> implements ContextInfoOrBuilder {
        public Builder() {
            // Every builder starts from the shared default instance, so all six fields begin
            // empty, which means absent.
            super(ContextInfo.getDefaultInstance());
        }

        public Builder setName(String str) {
            // copyOnWrite runs before the static setter, so a null argument throws only after the
            // builder's copy step.
            copyOnWrite();
            ContextInfo.setName(instance, str);
            return this;
        }

        public Builder setCode(String str) {
            copyOnWrite();
            ContextInfo.setCode(instance, str);
            return this;
        }

        public Builder setId(String str) {
            copyOnWrite();
            ContextInfo.setId(instance, str);
            return this;
        }

        public Builder setTitle(String str) {
            copyOnWrite();
            ContextInfo.setTitle(instance, str);
            return this;
        }

        public Builder setUrl(String str) {
            copyOnWrite();
            ContextInfo.setUrl(instance, str);
            return this;
        }

        public Builder setType(String str) {
            copyOnWrite();
            ContextInfo.setType(instance, str);
            return this;
        }
    }

    /**
     * Static setter for url, field 6. It sits after the Builder but follows the same null check
     * and plain store as the other setters.
     */
    public static void setUrl(ContextInfo contextInfo, String str) {
        Objects.requireNonNull(str);
        contextInfo.url_ = str;
    }
}
