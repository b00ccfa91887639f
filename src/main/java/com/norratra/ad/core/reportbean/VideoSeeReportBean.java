/*
 * Records one video playback of an ad in eleven int fields, all 0 until set. They cover video and
 * play duration, begin and end time, play type, status, scene and count, the muted and autoplay
 * values, and an error code. newBuilder() hands out a Builder wrapping a fresh instance; each
 * setter calls copyOnWrite() before writing its field and returns the Builder for chaining.
 * Getters read the public fields, and fieldNames() returns FIELDS to the base class.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The video-see section of a MAD report: how much of the ad's video was played.
 * Fields are numbered in declaration order (protolite).
 */
public final class VideoSeeReportBean extends ProtoMessage<VideoSeeReportBean, VideoSeeReportBean.Builder> {
    public static final VideoSeeReportBean DEFAULT_INSTANCE;

    /**
     * Eleven names for the eleven fields, in declaration order; inserting a field in the middle
     * shifts every later entry, so both lists must change together.
     */
    private static final String[] FIELDS = {"videoDuration_", "playDuration_", "beginTime_", "endTime_", "playType_", "playStatus_", "muted_", "playScene_", "playCount_", "autoPlay_", "errorCode_"};

    public int videoDuration_ = 0;
    /**
     * The durations and times are ints set directly by the caller; nothing here derives
     * playDuration_ from beginTime_ and endTime_ or checks that they agree.
     */
    public int playDuration_ = 0;
    public int beginTime_ = 0;
    public int endTime_ = 0;
    public int playType_ = 0;
    public int playStatus_ = 0;
    /**
     * muted_ and autoPlay_ are ints, not booleans, and their setters accept any int, so only the
     * caller's convention gives them meaning.
     */
    public int muted_ = 0;
    public int playScene_ = 0;
    public int playCount_ = 0;
    public int autoPlay_ = 0;
    /**
     * Because the default is 0, an unset error code reads the same as an explicit 0.
     */
    public int errorCode_ = 0;

    static {
        DEFAULT_INSTANCE = new VideoSeeReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getVideoDuration() {
        return videoDuration_;
    }

    public int getPlayDuration() {
        return playDuration_;
    }

    public int getBeginTime() {
        return beginTime_;
    }

    public int getEndTime() {
        return endTime_;
    }

    public int getPlayType() {
        return playType_;
    }

    public int getPlayStatus() {
        return playStatus_;
    }

    public int getMuted() {
        return muted_;
    }

    public int getPlayScene() {
        return playScene_;
    }

    public int getPlayCount() {
        return playCount_;
    }

    public int getAutoPlay() {
        return autoPlay_;
    }

    public int getErrorCode() {
        return errorCode_;
    }

    public static final class Builder extends ProtoMessage.Builder<VideoSeeReportBean, Builder> {
        Builder() {
            // Starts from a new instance, so a builder that sets only some fields leaves the rest
            // at 0.
            super(new VideoSeeReportBean());
        }

        public Builder setVideoDuration(int value) {
            copyOnWrite();
            instance.videoDuration_ = value;
            return this;
        }

        public Builder setPlayDuration(int value) {
            copyOnWrite();
            instance.playDuration_ = value;
            return this;
        }

        public Builder setBeginTime(int value) {
            copyOnWrite();
            instance.beginTime_ = value;
            return this;
        }

        public Builder setEndTime(int value) {
            copyOnWrite();
            instance.endTime_ = value;
            return this;
        }

        public Builder setPlayType(int value) {
            copyOnWrite();
            instance.playType_ = value;
            return this;
        }

        public Builder setPlayStatus(int value) {
            copyOnWrite();
            instance.playStatus_ = value;
            return this;
        }

        public Builder setMuted(int value) {
            copyOnWrite();
            instance.muted_ = value;
            return this;
        }

        public Builder setPlayScene(int value) {
            copyOnWrite();
            instance.playScene_ = value;
            return this;
        }

        public Builder setPlayCount(int value) {
            copyOnWrite();
            instance.playCount_ = value;
            return this;
        }

        public Builder setAutoPlay(int value) {
            copyOnWrite();
            instance.autoPlay_ = value;
            return this;
        }

        public Builder setErrorCode(int value) {
            copyOnWrite();
            instance.errorCode_ = value;
            return this;
        }
    }
}
