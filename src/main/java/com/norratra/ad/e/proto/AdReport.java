/*
 * Defines a protocol-buffers-lite message for one ad report. It holds four nested messages, four
 * strings, two uint64 times, an int32 sequence, three repeated string lists and a repeated list of
 * unsigned longs. Callers fill it through Builder: each setter calls copyOnWrite, then a static
 * setter stores the value and sets that field's bit in bitField0. Those bits decide what
 * getSerializedSize counts and what writeTo emits, and both walk the fields in the same ascending
 * field order. dynamicMethod is the hook the protobuf runtime calls to create, freeze, merge and
 * parse instances and to obtain the shared parser.
 */
package com.norratra.ad.e.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.util.Objects;

/**
 * Field numbers on the wire: header 1, info 2, timestamp 3, sequence 8, extra 9, name 10, title
 * 11, detail 12, url 13, tags 14, keys 15, values 16, message 17, duration 18, numbers 20.
 */
public final class AdReport extends GeneratedMessageLite<AdReport, AdReport.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared empty report, built and frozen in the static block. getDefaultInstance, newBuilder,
     * the parser and several dynamicMethod cases hand out this one object, so nothing may write to
     * it.
     */
    public static final AdReport DEFAULT_INSTANCE;
    /**
     * Built lazily in dynamicMethod case 7; volatile so that the double-checked lock there
     * publishes a fully constructed parser to other threads.
     */
    public static volatile Parser<AdReport> PARSER;
    /**
     * Presence bits for singular fields: header 1, info 2, timestamp 4, sequence 8, extra 16, name
     * 32, title 64, detail 128, url 256, message 512, duration 1024. For example, after setName
     * and setDuration it holds 32 | 1024 = 1056. Repeated lists have no bit; their size alone
     * decides what is written.
     */
    public int bitField0;
    /**
     * Nested messages stay null until set or parsed; getDetail, getHeader and getInfo substitute
     * the type's default instance, so readers never see null.
     */
    public AdReqInfoProto detail;
    public AdSlotInfo header;
    public AppInfoBuilder extra;
    public String name = "";
    public String title = "";
    public String url = "";
    public AdReportEvent info;
    public String message = "";
    /**
     * Repeated lists start as the shared empty list, which is not modifiable, so every add path
     * first swaps in mutableCopy.
     */
    public Internal.ProtobufList<String> tags = emptyProtobufList();
    public Internal.ProtobufList<String> keys = emptyProtobufList();
    public Internal.ProtobufList<String> values = emptyProtobufList();
    /**
     * Sized and written as a uint64 varint, so a negative value takes the full ten bytes.
     */
    public long duration;
    /**
     * Holds primitive longs. writeTo always emits them unpacked under tag 160, but parsing accepts
     * both unpacked (160) and packed (162) forms.
     */
    public Internal.LongList numbers = emptyLongList();
    public long timestamp;
    /**
     * Written as int32; a negative value is sign-extended and also costs ten varint bytes.
     */
    public int sequence;

    /**
     * Mutable front for building a report. copyOnWrite runs before every change, so the instance
     * it started from, here DEFAULT_INSTANCE, is never altered.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AdReport, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AdReport.getDefaultInstance());
        }

        /**
         * Delegates to the message getter, so it returns AdReportEvent's default instance when
         * info was never set. getUrl below reads the raw field, which is "" when unset.
         */
        public AdReportEvent getInfo() {
            return instance.getInfo();
        }

        public String getUrl() {
            return instance.url;
        }

        public long getDuration() {
            return instance.duration;
        }

        /**
         * A primitive setter needs no null check; the bit is set even for 0, so a zero sequence is
         * still written.
         */
        public Builder setSequence(int sequence) {
            copyOnWrite();
            AdReport adReport = instance;
            adReport.bitField0 |= 8;
            adReport.sequence = sequence;
            return this;
        }

        /**
         * Sets bit 4, so the timestamp is written even when it is 0.
         */
        public Builder setTimestamp(long timestamp) {
            copyOnWrite();
            AdReport adReport = instance;
            adReport.bitField0 |= 4;
            adReport.timestamp = timestamp;
            return this;
        }

        /**
         * The null check happens in the static setter, after copyOnWrite. A null argument throws
         * NullPointerException and leaves the copy's field and bit unchanged.
         */
        public Builder setDetail(AdReqInfoProto adReqInfoProto) {
            copyOnWrite();
            AdReport.setDetail(instance, adReqInfoProto);
            return this;
        }

        public Builder setHeader(AdSlotInfo adSlotInfo) {
            copyOnWrite();
            AdReport.setHeader(instance, adSlotInfo);
            return this;
        }

        public Builder setExtra(AppInfoBuilder appInfoBuilder) {
            copyOnWrite();
            AdReport.setExtra(instance, appInfoBuilder);
            return this;
        }

        public Builder setInfo(AdReportEvent adReportEvent) {
            copyOnWrite();
            AdReport.setInfo(instance, adReportEvent);
            return this;
        }

        /**
         * Appends after any tags already present. The list is replaced by a modifiable copy first,
         * because it may be the shared empty list or one frozen by makeImmutable.
         */
        public Builder addAllTags(Iterable<String> iterable) {
            copyOnWrite();
            AdReport adReport = instance;
            if (!adReport.tags.isModifiable()) {
                adReport.tags = mutableCopy(adReport.tags);
            }
            addAll(iterable, adReport.tags);
            return this;
        }

        public Builder setTitle(String str) {
            copyOnWrite();
            AdReport.setTitle(instance, str);
            return this;
        }

        /**
         * Sets bit 1024; the value is written as uint64 field 18.
         */
        public Builder setDuration(long duration) {
            copyOnWrite();
            AdReport adReport = instance;
            adReport.bitField0 |= 1024;
            adReport.duration = duration;
            return this;
        }

        public Builder addAllValues(Iterable<String> iterable) {
            copyOnWrite();
            AdReport adReport = instance;
            if (!adReport.values.isModifiable()) {
                adReport.values = mutableCopy(adReport.values);
            }
            addAll(iterable, adReport.values);
            return this;
        }

        public Builder setMessage(String str) {
            copyOnWrite();
            AdReport.setMessage(instance, str);
            return this;
        }

        /**
         * Each element is unboxed into the LongList; the same copy-before-append rule as
         * addAllTags applies.
         */
        public Builder addAllNumbers(Iterable<? extends Long> iterable) {
            copyOnWrite();
            AdReport adReport = instance;
            if (!adReport.numbers.isModifiable()) {
                adReport.numbers = mutableCopy(adReport.numbers);
            }
            addAll(iterable, adReport.numbers);
            return this;
        }

        public Builder setName(String str) {
            copyOnWrite();
            AdReport.setName(instance, str);
            return this;
        }

        public Builder setUrl(String str) {
            copyOnWrite();
            AdReport.setUrl(instance, str);
            return this;
        }
    }

    static {
        // Building and then freezing the default instance makes its repeated lists unmodifiable
        // too, via case 3.
        AdReport adReport = new AdReport();
        DEFAULT_INSTANCE = adReport;
        adReport.makeImmutable();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        // Dispatches on the runtime's request ordinal; these numbers must keep matching the order
        // of MethodToInvoke in the protobuf runtime used.
        switch (methodToInvoke.ordinal()) {
            case 4:
                // new mutable instance
                return new AdReport();
            // Ordinals 0 and 6 both return the shared default instance.
            case 0:
                return DEFAULT_INSTANCE;
            case 3:
                // freeze the repeated fields
                this.tags.makeImmutable();
                this.keys.makeImmutable();
                this.values.makeImmutable();
                this.numbers.makeImmutable();
                return null;
            case 5:
                // new builder
                return new Builder();
            case 1:
                // merge another message into this one
                Visitor visitor = (Visitor) obj;
                AdReport adReport = (AdReport) obj2;
                // Each string and scalar is passed with both presence flags, so the visitor can
                // choose between this value and the other one. Nested messages and lists are
                // handed over whole.
                this.header = visitor.visitMessage(this.header, adReport.header);
                this.info = visitor.visitMessage(this.info, adReport.info);
                this.timestamp = visitor.visitLong((this.bitField0 & 4) == 4, this.timestamp, (adReport.bitField0 & 4) == 4, adReport.timestamp);
                this.sequence = visitor.visitInt((this.bitField0 & 8) == 8, this.sequence, (adReport.bitField0 & 8) == 8, adReport.sequence);
                this.extra = visitor.visitMessage(this.extra, adReport.extra);
                this.name = visitor.visitString((this.bitField0 & 32) == 32, this.name, (adReport.bitField0 & 32) == 32, adReport.name);
                this.title = visitor.visitString((this.bitField0 & 64) == 64, this.title, (adReport.bitField0 & 64) == 64, adReport.title);
                this.detail = visitor.visitMessage(this.detail, adReport.detail);
                this.url = visitor.visitString((this.bitField0 & 256) == 256, this.url, (adReport.bitField0 & 256) == 256, adReport.url);
                this.tags = visitor.visitList(this.tags, adReport.tags);
                this.keys = visitor.visitList(this.keys, adReport.keys);
                this.values = visitor.visitList(this.values, adReport.values);
                this.message = visitor.visitString((this.bitField0 & 512) == 512, this.message, (adReport.bitField0 & 512) == 512, adReport.message);
                this.duration = visitor.visitLong((this.bitField0 & 1024) == 1024, this.duration, (adReport.bitField0 & 1024) == 1024, adReport.duration);
                this.numbers = visitor.visitLongList(this.numbers, adReport.numbers);
                // Only a real merge ORs the presence bits. Merging a report with bits 4 into one
                // with bits 32 leaves 36, so timestamp and name are both written afterward.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    this.bitField0 |= adReport.bitField0;
                }
                return this;
            case 2:
                // parse fields from the input stream
                CodedInputStream codedInput = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                boolean done = false;
                // Reads tag by tag until tag 0 marks the end of input or an unknown field stops
                // the loop.
                while (!done) {
                    try {
                        // Each tag is (field << 3) | wire type. For example, 10 is field 1
                        // length-delimited, 24 is field 3 varint, and 130 is field 16
                        // length-delimited.
                        int readTag = codedInput.readTag();
                        switch (readTag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // If a header is already present, the newly read one is merged
                                // into a builder of the old one. Repeated occurrences therefore
                                // combine their fields instead of the last one replacing the
                                // first.
                                AdSlotInfo.Builder builder2 = (this.bitField0 & 1) == 1 ? this.header.toBuilder() : null;
                                this.header = codedInput.readMessage(AdSlotInfo.getDefaultInstance().getParserForType(), extensionRegistry);
                                if (builder2 != null) {
                                    builder2.mergeFrom(this.header);
                                    this.header = builder2.buildPartial();
                                }
                                this.bitField0 |= 1;
                                break;
                            case 18:
                                // Same merge-on-repeat rule as header, keyed on bit 2.
                                AdReportEvent.Builder builder3 = (this.bitField0 & 2) == 2 ? this.info.toBuilder() : null;
                                this.info = codedInput.readMessage(AdReportEvent.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                if (builder3 != null) {
                                    builder3.mergeFrom(this.info);
                                    this.info = builder3.buildPartial();
                                }
                                this.bitField0 |= 2;
                                break;
                            case 24:
                                this.bitField0 |= 4;
                                this.timestamp = codedInput.readUInt64();
                                break;
                            case 64:
                                this.bitField0 |= 8;
                                this.sequence = codedInput.readInt32();
                                break;
                            case 74:
                                // Same merge-on-repeat rule, keyed on bit 16.
                                AppInfoBuilder.Builder builder4 = (this.bitField0 & 16) == 16 ? this.extra.toBuilder() : null;
                                this.extra = codedInput.readMessage(AppInfoBuilder.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                if (builder4 != null) {
                                    builder4.mergeFrom(this.extra);
                                    this.extra = builder4.buildPartial();
                                }
                                this.bitField0 |= 16;
                                break;
                            case 82:
                                String readString = codedInput.readString();
                                this.bitField0 |= 32;
                                this.name = readString;
                                break;
                            case 90:
                                String readString2 = codedInput.readString();
                                this.bitField0 |= 64;
                                this.title = readString2;
                                break;
                            case 98:
                                // Same merge-on-repeat rule, keyed on bit 128.
                                AdReqInfoProto.Builder builder5 = (this.bitField0 & 128) == 128 ? this.detail.toBuilder() : null;
                                this.detail = codedInput.readMessage(AdReqInfoProto.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
                                if (builder5 != null) {
                                    builder5.mergeFrom(this.detail);
                                    this.detail = builder5.buildPartial();
                                }
                                this.bitField0 |= 128;
                                break;
                            case 106:
                                String readString3 = codedInput.readString();
                                this.bitField0 |= 256;
                                this.url = readString3;
                                break;
                            case 114:
                                String readString4 = codedInput.readString();
                                // Each occurrence of tag 114 adds one element. The list is copied
                                // first if it is still unmodifiable.
                                if (!this.tags.isModifiable()) {
                                    this.tags = mutableCopy(this.tags);
                                }
                                this.tags.add(readString4);
                                break;
                            case 122:
                                String readString5 = codedInput.readString();
                                if (!this.keys.isModifiable()) {
                                    this.keys = mutableCopy(this.keys);
                                }
                                this.keys.add(readString5);
                                break;
                            case 130:
                                String readString6 = codedInput.readString();
                                if (!this.values.isModifiable()) {
                                    this.values = mutableCopy(this.values);
                                }
                                this.values.add(readString6);
                                break;
                            case 138:
                                String readString7 = codedInput.readString();
                                this.bitField0 |= 512;
                                this.message = readString7;
                                break;
                            case 144:
                                this.bitField0 |= 1024;
                                this.duration = codedInput.readUInt64();
                                break;
                            case 160:
                                // Tag 160 is field 20 as a single varint, one element per tag.
                                if (!this.numbers.isModifiable()) {
                                    this.numbers = mutableCopy(this.numbers);
                                }
                                long readNumber = codedInput.readUInt64();
                                Internal.LongList numberList = this.numbers;
                                numberList.addLong(readNumber);
                                break;
                            case 162:
                                // packed encoding
                                int pushLimit = codedInput.pushLimit(codedInput.readInt32());
                                // The list is copied only when the packed block has bytes, so a
                                // zero-length block leaves a shared empty list untouched.
                                if (!this.numbers.isModifiable() && codedInput.getBytesUntilLimit() > 0) {
                                    this.numbers = mutableCopy(this.numbers);
                                }
                                // Reads varints until the pushed limit is reached. For example, a
                                // length of 3 with bytes 01 02 03 appends 1, 2 and 3.
                                while (codedInput.getBytesUntilLimit() > 0) {
                                    long packedNumber = codedInput.readUInt64();
                                    Internal.LongList packedList = this.numbers;
                                    packedList.addLong(packedNumber);
                                }
                                // popLimit puts back the limit saved by pushLimit, so the rest of
                                // the message is read under the outer bound again.
                                codedInput.popLimit(pushLimit);
                                break;
                            default:
                                // When parseUnknownField returns false, the loop stops instead of
                                // reading further.
                                if (parseUnknownField(readTag, codedInput)) {
                                    break;
                                }
                                done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave this method as unchecked exceptions. An IOException
                        // is first rewrapped as a InvalidProtocolBufferException carrying its message.
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()));
                    }
                }
                // After parsing, control falls through to the final return of DEFAULT_INSTANCE;
                // the parsed data lives in this instance, not in the return value.
                break;
            case 6:
                return DEFAULT_INSTANCE;
            case 7:
                // Double-checked locking: the unlocked check skips synchronization once the parser
                // exists, and the second check stops two threads from each building one.
                if (PARSER == null) {
                    synchronized (AdReport.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any ordinal not handled above is rejected.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Rejects null before touching the report, so on failure both the field and bit 128 keep their
     * old state.
     */
    public static void setDetail(AdReport adReport, AdReqInfoProto adReqInfoProto) {
        Objects.requireNonNull(adReqInfoProto);
        adReport.detail = adReqInfoProto;
        adReport.bitField0 |= 128;
    }

    /**
     * Same null rule as setDetail; sets bit 1.
     */
    public static void setHeader(AdReport adReport, AdSlotInfo adSlotInfo) {
        Objects.requireNonNull(adSlotInfo);
        adReport.header = adSlotInfo;
        adReport.bitField0 |= 1;
    }

    public static void setExtra(AdReport adReport, AppInfoBuilder appInfoBuilder) {
        Objects.requireNonNull(appInfoBuilder);
        adReport.extra = appInfoBuilder;
        adReport.bitField0 |= 16;
    }

    public static void setInfo(AdReport adReport, AdReportEvent adReportEvent) {
        Objects.requireNonNull(adReportEvent);
        adReport.info = adReportEvent;
        adReport.bitField0 |= 2;
    }

    /**
     * An empty string is accepted and still written, because the bit decides presence, not the
     * content. setName("") adds tag 82 plus a zero length, two bytes.
     */
    public static void setName(AdReport adReport, String str) {
        Objects.requireNonNull(str);
        adReport.bitField0 |= 32;
        adReport.name = str;
    }

    public static void setTitle(AdReport adReport, String str) {
        Objects.requireNonNull(str);
        adReport.bitField0 |= 64;
        adReport.title = str;
    }

    public static void setMessage(AdReport adReport, String str) {
        Objects.requireNonNull(str);
        adReport.bitField0 |= 512;
        adReport.message = str;
    }

    public static void setUrl(AdReport adReport, String str) {
        Objects.requireNonNull(str);
        adReport.bitField0 |= 256;
        adReport.url = str;
    }

    public static AdReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Falls back to AdReportEvent's default instance when info is null; getSerializedSize and
     * writeTo size and write through this getter.
     */
    public AdReportEvent getInfo() {
        AdReportEvent adReportEvent = this.info;
        return adReportEvent == null ? AdReportEvent.DEFAULT_INSTANCE : adReportEvent;
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet; otherwise the cached total is returned
        // without re-walking the fields.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Each singular field counts only when its bit is set, and the computeXSize calls include
        // that field's tag bytes.
        int computeMessageSize = (this.bitField0 & 1) == 1 ? CodedOutputStream.computeMessageSize(1, getHeader()) + 0 : 0;
        if ((this.bitField0 & 2) == 2) {
            computeMessageSize += CodedOutputStream.computeMessageSize(2, getInfo());
        }
        if ((this.bitField0 & 4) == 4) {
            computeMessageSize += CodedOutputStream.computeUInt64Size(3, this.timestamp);
        }
        if ((this.bitField0 & 8) == 8) {
            computeMessageSize += CodedOutputStream.computeInt32Size(8, this.sequence);
        }
        if ((this.bitField0 & 16) == 16) {
            AppInfoBuilder appInfoBuilder = this.extra;
            computeMessageSize += CodedOutputStream.computeMessageSize(9, appInfoBuilder == null ? AppInfoBuilder.DEFAULT_INSTANCE : appInfoBuilder);
        }
        if ((this.bitField0 & 32) == 32) {
            computeMessageSize += CodedOutputStream.computeStringSize(10, this.name);
        }
        if ((this.bitField0 & 64) == 64) {
            computeMessageSize += CodedOutputStream.computeStringSize(11, this.title);
        }
        if ((this.bitField0 & 128) == 128) {
            computeMessageSize += CodedOutputStream.computeMessageSize(12, getDetail());
        }
        if ((this.bitField0 & 256) == 256) {
            computeMessageSize += CodedOutputStream.computeStringSize(13, this.url);
        }
        int i2 = computeMessageSize;
        int i3 = 0;
        // Repeated strings are sized without tags, and the tag bytes are added after each loop.
        // Tags 114 and 122 fit in one varint byte, while the values tag 130 needs two, hence the
        // factors 1, 1 and 2. For example, "ab" in tags costs 1 + 1 + 2 = 4 bytes, and in values
        // 5.
        for (int i4 = 0; i4 < this.tags.size(); i4++) {
            i3 += CodedOutputStream.computeStringSizeNoTag(this.tags.get(i4));
        }
        int size = i2 + i3 + (this.tags.size() * 1);
        int i5 = 0;
        for (int i6 = 0; i6 < this.keys.size(); i6++) {
            i5 += CodedOutputStream.computeStringSizeNoTag(this.keys.get(i6));
        }
        int size2 = size + i5 + (this.keys.size() * 1);
        int i7 = 0;
        for (int i8 = 0; i8 < this.values.size(); i8++) {
            i7 += CodedOutputStream.computeStringSizeNoTag(this.values.get(i8));
        }
        int size3 = size2 + i7 + (this.values.size() * 2);
        if ((this.bitField0 & 512) == 512) {
            size3 += CodedOutputStream.computeStringSize(17, this.message);
        }
        if ((this.bitField0 & 1024) == 1024) {
            size3 += CodedOutputStream.computeUInt64Size(18, this.duration);
        }
        int i9 = 0;
        for (int i10 = 0; i10 < this.numbers.size(); i10++) {
            i9 += CodedOutputStream.computeUInt64SizeNoTag(this.numbers.getLong(i10));
        }
        // Numbers are sized as unpacked, one tag per element, which matches writeTo. The tag (20
        // << 3) | 0 = 160 takes two bytes. Unknown fields are added last, and the total is cached
        // in memoizedSerializedSize.
        int size4 = size3 + i9 + (this.numbers.size() * 2) + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = size4;
        return size4;
    }

    @Override
    public void writeTo(CodedOutputStream codedOutput) throws IOException {
        // Writes fields in the same order and under the same bit tests that getSerializedSize
        // uses, so the two stay in agreement.
        if ((this.bitField0 & 1) == 1) {
            codedOutput.writeMessage(1, getHeader());
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutput.writeMessage(2, getInfo());
        }
        if ((this.bitField0 & 4) == 4) {
            codedOutput.writeUInt64(3, this.timestamp);
        }
        if ((this.bitField0 & 8) == 8) {
            codedOutput.writeInt32(8, this.sequence);
        }
        if ((this.bitField0 & 16) == 16) {
            AppInfoBuilder appInfoBuilder = this.extra;
            // Falls back to the default instance inline, as the sizing code does, so a set bit 16
            // always produces a nested message.
            codedOutput.writeMessage(9, appInfoBuilder == null ? AppInfoBuilder.DEFAULT_INSTANCE : appInfoBuilder);
        }
        if ((this.bitField0 & 32) == 32) {
            codedOutput.writeString(10, this.name);
        }
        if ((this.bitField0 & 64) == 64) {
            codedOutput.writeString(11, this.title);
        }
        if ((this.bitField0 & 128) == 128) {
            codedOutput.writeMessage(12, getDetail());
        }
        if ((this.bitField0 & 256) == 256) {
            codedOutput.writeString(13, this.url);
        }
        // One tagged entry per element; an empty list writes nothing.
        for (int i = 0; i < this.tags.size(); i++) {
            codedOutput.writeString(14, this.tags.get(i));
        }
        for (int i2 = 0; i2 < this.keys.size(); i2++) {
            codedOutput.writeString(15, this.keys.get(i2));
        }
        for (int i3 = 0; i3 < this.values.size(); i3++) {
            codedOutput.writeString(16, this.values.get(i3));
        }
        if ((this.bitField0 & 512) == 512) {
            codedOutput.writeString(17, this.message);
        }
        if ((this.bitField0 & 1024) == 1024) {
            codedOutput.writeUInt64(18, this.duration);
        }
        for (int i4 = 0; i4 < this.numbers.size(); i4++) {
            codedOutput.writeUInt64(20, this.numbers.getLong(i4));
        }
        // Unknown fields kept by parseUnknownField are written last, after all known fields.
        this.unknownFields.writeTo(codedOutput);
    }

    /**
     * Starts from the frozen default; the builder's first setter copies it, so DEFAULT_INSTANCE
     * itself stays empty.
     */
    public static AdReport.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Returns AdReqInfoProto's default instance when detail is null; sizing and writeTo go through
     * this getter.
     */
    public AdReqInfoProto getDetail() {
        AdReqInfoProto adReqInfoProto = this.detail;
        return adReqInfoProto == null ? AdReqInfoProto.DEFAULT_INSTANCE : adReqInfoProto;
    }

    /**
     * Returns AdSlotInfo's default instance when header is null, so field 1 is never written from
     * a null value.
     */
    public AdSlotInfo getHeader() {
        AdSlotInfo adSlotInfo = this.header;
        return adSlotInfo == null ? AdSlotInfo.getDefaultInstance() : adSlotInfo;
    }
}
