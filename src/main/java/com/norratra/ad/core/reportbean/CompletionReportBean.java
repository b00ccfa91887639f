/*
 * Records a report's completion section: two long timestamps, an int status, two strings and a
 * repeated list of key/value entries. The Builder sets the scalars one by one. putAllExtras
 * appends a map's pairs as ExtrasEntry objects onto a mutable copy of the current list, then
 * stores that list back. ExtrasEntry is itself a two-field message whose Builder has no setters,
 * so entries get their values from its constructor.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;
import java.util.Map;

/**
 * The completion section of a MAD report: start and end, status, message, result and extras (a map: repeated key/value entries).
 * Fields are numbered in declaration order (protolite).
 */
public final class CompletionReportBean extends ProtoMessage<CompletionReportBean, CompletionReportBean.Builder> {
    public static final CompletionReportBean DEFAULT_INSTANCE;

    private static final String[] FIELDS = {"startTime_", "endTime_", "status_", "message_", "result_", "extras_"};

    /**
     * Both times start at 0L and are stored as given, with no check that endTime_ is not before
     * startTime_.
     */
    public long startTime_ = 0L;
    public long endTime_ = 0L;
    public int status_ = 0;
    public String message_ = "";
    public String result_ = "";
    /**
     * Starts as the list from ProtoMessage.emptyList(). putAllExtras adds to the list returned by
     * ProtoMessage.mutableCopy and assigns that list back to this field.
     */
    public AbstractProtoList<ExtrasEntry> extras_ = ProtoMessage.emptyList();

    static {
        DEFAULT_INSTANCE = new CompletionReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getStartTime() {
        return startTime_;
    }

    public long getEndTime() {
        return endTime_;
    }

    public int getStatus() {
        return status_;
    }

    public String getMessage() {
        return message_;
    }

    public String getResult() {
        return result_;
    }

    /**
     * Returns the list field itself, typed as java.util.List; after putAllExtras it is the list
     * built there.
     */
    public java.util.List<ExtrasEntry> getExtras() {
        return extras_;
    }

    /** One entry of the extras map: key (1) and value (2). */
    public static final class ExtrasEntry extends ProtoMessage<ExtrasEntry, ExtrasEntry.Builder> {
        private static final String[] FIELDS = {"key_", "value_"};

        public String key_ = "";
        public String value_ = "";

        /**
         * Leaves key_ and value_ at ""; the nested Builder starts from this form.
         */
        public ExtrasEntry() {
        }

        /**
         * Package-private. A null for either argument becomes "", so a map pair ("k", null) yields
         * key_ "k" and value_ "".
         */
        ExtrasEntry(String key, String value) {
            key_ = key == null ? "" : key;
            value_ = value == null ? "" : value;
        }

        @Override
        protected String[] fieldNames() {
            return FIELDS;
        }

        public String getKey() {
            return key_;
        }

        public String getValue() {
            return value_;
        }

        /**
         * Has no setters, so an entry made through it keeps both defaults.
         */
        public static final class Builder extends ProtoMessage.Builder<ExtrasEntry, Builder> {
            Builder() {
                super(new ExtrasEntry());
            }
        }
    }

    public static final class Builder extends ProtoMessage.Builder<CompletionReportBean, Builder> {
        Builder() {
            super(new CompletionReportBean());
        }

        public Builder setStartTime(long value) {
            copyOnWrite();
            instance.startTime_ = value;
            return this;
        }

        public Builder setEndTime(long value) {
            copyOnWrite();
            instance.endTime_ = value;
            return this;
        }

        public Builder setStatus(int value) {
            copyOnWrite();
            instance.status_ = value;
            return this;
        }

        public Builder setMessage(String value) {
            copyOnWrite();
            instance.message_ = value;
            return this;
        }

        public Builder setResult(String value) {
            copyOnWrite();
            instance.result_ = value;
            return this;
        }

        /** Adds the map's entries (a null key or value is sent as ""). */
        public Builder putAllExtras(Map<String, String> values) {
            copyOnWrite();
            // Adds to whatever extras_ already holds instead of replacing it. With one entry
            // ("a","1") present, passing a map of ("b","2") leaves two entries, a then b. A key
            // already present is added again as a separate entry. New entries follow the map's
            // iteration order, and a null map throws NullPointerException at entrySet().
            AbstractProtoList<ExtrasEntry> list = ProtoMessage.mutableCopy(instance.extras_);
            for (Map.Entry<String, String> e : values.entrySet()) {
                list.add(new ExtrasEntry(e.getKey(), e.getValue()));
            }
            // The list is written back only after every pair has been added.
            instance.extras_ = list;
            return this;
        }
    }
}
