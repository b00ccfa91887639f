/*
 * Holds one action of a MAD report as a protolite message: eighteen public fields with plain
 * getters, an immutable default instance, and a Builder that writes the fields. A report is made
 * by calling newBuilder and chaining the setters. The fields are read back through the getters,
 * and fieldNames gives the message base their names in numbered order.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The action section of a MAD report: what was done, where, and the play state at that moment.
 * Fields are numbered in declaration order (protolite).
 */
public final class ActionReportBean extends ProtoMessage<ActionReportBean, ActionReportBean.Builder> {
    /**
     * Shares the all-default state of empty strings and zeros; the static block below freezes it
     * with makeImmutable right after creating it.
     */
    public static final ActionReportBean DEFAULT_INSTANCE;

    /**
     * Each entry is the exact name of a field below, trailing underscore included, in the order
     * the fields are declared. A field added to the class must be added here at the same place, or
     * fieldNames will not list it.
     */
    private static final String[] FIELDS = {"actionName_", "actionId_", "clickArea_", "playDuration_", "playPosition_", "autoPlay_", "muteState_", "replayCount_", "clickX_", "clickY_", "videoDuration_", "clickPosition_", "extraInfo_", "failReason_", "errorCode_", "volume_", "actionSource_", "actionResult_"};

    /**
     * String fields start empty and int fields at zero, so a field that no setter touched reads as
     * "" or 0 rather than null.
     */
    public String actionName_ = "";
    public String actionId_ = "";
    public int clickArea_ = 0;
    public int playDuration_ = 0;
    public int playPosition_ = 0;
    public int autoPlay_ = 0;
    public int muteState_ = 0;
    public int replayCount_ = 0;
    public int clickX_ = 0;
    public int clickY_ = 0;
    public int videoDuration_ = 0;
    public String clickPosition_ = "";
    public String extraInfo_ = "";
    public String failReason_ = "";
    public int errorCode_ = 0;
    public int volume_ = 0;
    public int actionSource_ = 0;
    public int actionResult_ = 0;

    static {
        // Runs once when the class loads; the instance is built before makeImmutable, so it holds
        // only the field initializers' defaults.
        DEFAULT_INSTANCE = new ActionReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        // Hands back the shared array itself rather than a copy, so writing into the result would
        // change the names for every instance.
        return FIELDS;
    }

    /**
     * Each call wraps a fresh instance, so no two builders share state at the start.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getActionName() {
        return actionName_;
    }

    public String getActionId() {
        return actionId_;
    }

    public int getClickArea() {
        return clickArea_;
    }

    public int getPlayDuration() {
        return playDuration_;
    }

    public int getPlayPosition() {
        return playPosition_;
    }

    public int getAutoPlay() {
        return autoPlay_;
    }

    public int getMuteState() {
        return muteState_;
    }

    public int getReplayCount() {
        return replayCount_;
    }

    public int getClickX() {
        return clickX_;
    }

    public int getClickY() {
        return clickY_;
    }

    public int getVideoDuration() {
        return videoDuration_;
    }

    public String getClickPosition() {
        return clickPosition_;
    }

    public String getExtraInfo() {
        return extraInfo_;
    }

    public String getFailReason() {
        return failReason_;
    }

    public int getErrorCode() {
        return errorCode_;
    }

    public int getVolume() {
        return volume_;
    }

    public int getActionSource() {
        return actionSource_;
    }

    public int getActionResult() {
        return actionResult_;
    }

    /**
     * Only actionName can be read back from the builder; every other field has a setter alone.
     */
    public static final class Builder extends ProtoMessage.Builder<ActionReportBean, Builder> {
        /**
         * Package-private, so code outside this package gets a builder only through newBuilder.
         */
        Builder() {
            super(new ActionReportBean());
        }

        public Builder setActionName(String value) {
            // Every setter calls copyOnWrite before it touches instance; a setter added here must
            // keep that order.
            copyOnWrite();
            instance.actionName_ = value;
            // Returning the builder lets the setters chain, as in
            // newBuilder().setActionName(name).setActionId(id).
            return this;
        }

        public String getActionName() {
            return instance.actionName_;
        }

        public Builder setActionId(String value) {
            copyOnWrite();
            instance.actionId_ = value;
            return this;
        }

        public Builder setClickArea(int value) {
            copyOnWrite();
            instance.clickArea_ = value;
            return this;
        }

        public Builder setPlayDuration(int value) {
            copyOnWrite();
            instance.playDuration_ = value;
            return this;
        }

        public Builder setPlayPosition(int value) {
            copyOnWrite();
            instance.playPosition_ = value;
            return this;
        }

        public Builder setAutoPlay(int value) {
            copyOnWrite();
            instance.autoPlay_ = value;
            return this;
        }

        public Builder setMuteState(int value) {
            copyOnWrite();
            instance.muteState_ = value;
            return this;
        }

        public Builder setReplayCount(int value) {
            copyOnWrite();
            instance.replayCount_ = value;
            return this;
        }

        public Builder setClickX(int value) {
            copyOnWrite();
            instance.clickX_ = value;
            return this;
        }

        public Builder setClickY(int value) {
            copyOnWrite();
            instance.clickY_ = value;
            return this;
        }

        public Builder setVideoDuration(int value) {
            copyOnWrite();
            instance.videoDuration_ = value;
            return this;
        }

        public Builder setClickPosition(String value) {
            copyOnWrite();
            instance.clickPosition_ = value;
            return this;
        }

        public Builder setExtraInfo(String value) {
            copyOnWrite();
            instance.extraInfo_ = value;
            return this;
        }

        public Builder setFailReason(String value) {
            copyOnWrite();
            instance.failReason_ = value;
            return this;
        }

        public Builder setErrorCode(int value) {
            copyOnWrite();
            instance.errorCode_ = value;
            return this;
        }

        public Builder setVolume(int value) {
            copyOnWrite();
            instance.volume_ = value;
            return this;
        }

        public Builder setActionSource(int value) {
            copyOnWrite();
            instance.actionSource_ = value;
            return this;
        }

        public Builder setActionResult(int value) {
            copyOnWrite();
            instance.actionResult_ = value;
            return this;
        }
    }
}
