/*
 * Holds one download task as a proto message of twenty-one public fields: ints, longs and Strings
 * that start as 0 or "", each read through a plain getter. Nothing in the class sets them. The
 * Builder only wraps a new empty message. DEFAULT_INSTANCE is a shared all-default message on
 * which makeImmutable is called when the class loads.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * One download task of the user's active-task answer (PullActiveTaskRsp), in the order the
 * download zone copies it into its task model (tmead.core.madmodel.TaskInfo).
 */
public final class ProtoActiveTask extends ProtoMessage<ProtoActiveTask, ProtoActiveTask.Builder> {
    public static final ProtoActiveTask DEFAULT_INSTANCE;

    /**
     * The twenty-one names in the same order as the field declarations; the base class gets them
     * only through fieldNames, so a new field needs its name here as well.
     */
    private static final String[] FIELDS = {
            "rewardTime_", "type_", "name_", "customParam_", "status_", "pkgName_", "appId_", "appName_", "fileSize_", "downloadUrl_", "md5_", "duration_", "bannerUrl_", "imageUrl_", "videoUrl_", "finishedRewardToast_", "desc_", "sequence_", "level_", "tag_", "ext_",
    };

    public int rewardTime_ = 0;
    public int type_ = 0;
    /**
     * String fields start as "" rather than null, so getters such as getDownloadUrl give an empty
     * string for an unset field.
     */
    public String name_ = "";
    public String customParam_ = "";
    public int status_ = 0;
    public String pkgName_ = "";
    public String appId_ = "";
    public String appName_ = "";
    /**
     * fileSize_ and duration_ are longs, so values past the int range fit; the other number fields
     * are ints.
     */
    public long fileSize_ = 0L;
    public String downloadUrl_ = "";
    public String md5_ = "";
    public long duration_ = 0L;
    public String bannerUrl_ = "";
    public String imageUrl_ = "";
    public String videoUrl_ = "";
    public String finishedRewardToast_ = "";
    public String desc_ = "";
    public int sequence_ = 0;
    public int level_ = 0;
    public String tag_ = "";
    public String ext_ = "";

    static {
        DEFAULT_INSTANCE = new ProtoActiveTask();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public int getRewardTime() {
        return rewardTime_;
    }

    /**
     * Plain getters with no fallback: a task with type_ 0 reads the same whether or not 0 was ever
     * set.
     */
    public int getType() {
        return type_;
    }

    public String getName() {
        return name_;
    }

    public String getCustomParam() {
        return customParam_;
    }

    public int getStatus() {
        return status_;
    }

    public String getPkgName() {
        return pkgName_;
    }

    public String getAppId() {
        return appId_;
    }

    public String getAppName() {
        return appName_;
    }

    public long getFileSize() {
        return fileSize_;
    }

    public String getDownloadUrl() {
        return downloadUrl_;
    }

    public String getMd5() {
        return md5_;
    }

    public long getDuration() {
        return duration_;
    }

    public String getBannerUrl() {
        return bannerUrl_;
    }

    public String getImageUrl() {
        return imageUrl_;
    }

    public String getVideoUrl() {
        return videoUrl_;
    }

    public String getFinishedRewardToast() {
        return finishedRewardToast_;
    }

    public String getDesc() {
        return desc_;
    }

    public int getSequence() {
        return sequence_;
    }

    public int getLevel() {
        return level_;
    }

    public String getTag() {
        return tag_;
    }

    public String getExt() {
        return ext_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoActiveTask, Builder> {
        Builder() {
            super(new ProtoActiveTask());
        }
    }
}
