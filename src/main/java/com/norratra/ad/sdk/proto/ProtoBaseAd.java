/*
 * Carries one ad's base data as 31 public fields of type String, int or long, each read back by a
 * matching getter that returns the field as is. Every field starts at the empty string or zero and
 * has no presence flag, so an unset value and an explicit zero or empty value look the same to
 * callers. A shared default instance holds those starting values, and the package-private Builder
 * starts each new message from a fresh instance handed to the ProtoMessage builder.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * An ad's base data in a MAD proto answer (the proto form of madmodel.BaseInfo).
 */
public final class ProtoBaseAd extends ProtoMessage<ProtoBaseAd, ProtoBaseAd.Builder> {
    public static final ProtoBaseAd DEFAULT_INSTANCE;

    /**
     * Names each public field, trailing underscore included, in the same order as the declarations
     * below; fieldNames hands this array to the ProtoMessage base, so keep it in step when a field
     * is added, removed or renamed.
     */
    private static final String[] FIELDS = {
            "cl_", "appCategory_", "appColorLevel_", "sspAdId_", "effectiveTime_", "sspId_",
            "expiresTime_", "adAcc_", "adSource_", "templateId_", "positionId_", "newTemplateId_",
            "displayType_", "tagType_", "contractId_", "traceId_", "neutralizeDate_", "ad3rdStyle_",
            "domainId_", "slotSize_", "docId_", "layoutType_", "isProAd_", "storeId_",
            "departmentSecondId_", "divisionId_", "authorized_", "btrReqId_", "feedAdStyle_", "adSourceSubType_",
            "moduleType_",
    };

    /**
     * String fields start as the empty string rather than null, so getters such as getCl return a
     * non-null value unless code assigns null to the public field directly.
     */
    public String cl_ = "";
    public String appCategory_ = "";
    public int appColorLevel_ = 0;
    public String sspAdId_ = "";
    /**
     * The two time fields are long, unlike the other numeric fields, and both start at 0L; nothing
     * here relates effectiveTime_ to expiresTime_ or checks their order.
     */
    public long effectiveTime_ = 0L;
    public String sspId_ = "";
    public long expiresTime_ = 0L;
    public int adAcc_ = 0;
    public long adSource_ = 0L;
    public String templateId_ = "";
    public String positionId_ = "";
    public String newTemplateId_ = "";
    public int displayType_ = 0;
    public int tagType_ = 0;
    public String contractId_ = "";
    public String traceId_ = "";
    public String neutralizeDate_ = "";
    public int ad3rdStyle_ = 0;
    public String domainId_ = "";
    public String slotSize_ = "";
    public String docId_ = "";
    public int layoutType_ = 0;
    /**
     * isProAd_ and authorized_ are ints, not booleans, so they can hold any int value; no code
     * here limits them to 0 or 1.
     */
    public int isProAd_ = 0;
    public String storeId_ = "";
    public String departmentSecondId_ = "";
    public String divisionId_ = "";
    public int authorized_ = 0;
    public String btrReqId_ = "";
    public int feedAdStyle_ = 0;
    public int adSourceSubType_ = 0;
    public int moduleType_ = 0;

    static {
        // Built once during class initialization from the field initializers and passed to
        // makeImmutable before initialization finishes, so any reader of DEFAULT_INSTANCE gets it
        // only after that call.
        DEFAULT_INSTANCE = new ProtoBaseAd();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public String getCl() {
        return cl_;
    }

    public String getAppCategory() {
        return appCategory_;
    }

    public int getAppColorLevel() {
        return appColorLevel_;
    }

    public String getSspAdId() {
        return sspAdId_;
    }

    public long getEffectiveTime() {
        return effectiveTime_;
    }

    public String getSspId() {
        return sspId_;
    }

    public long getExpiresTime() {
        return expiresTime_;
    }

    public int getAdAcc() {
        return adAcc_;
    }

    public long getAdSource() {
        return adSource_;
    }

    public String getTemplateId() {
        return templateId_;
    }

    public String getPositionId() {
        return positionId_;
    }

    public String getNewTemplateId() {
        return newTemplateId_;
    }

    public int getDisplayType() {
        return displayType_;
    }

    public int getTagType() {
        return tagType_;
    }

    public String getContractId() {
        return contractId_;
    }

    public String getTraceId() {
        return traceId_;
    }

    public String getNeutralizeDate() {
        return neutralizeDate_;
    }

    public int getAd3rdStyle() {
        return ad3rdStyle_;
    }

    public String getDomainId() {
        return domainId_;
    }

    public String getSlotSize() {
        return slotSize_;
    }

    public String getDocId() {
        return docId_;
    }

    public int getLayoutType() {
        return layoutType_;
    }

    public int getIsProAd() {
        return isProAd_;
    }

    public String getStoreId() {
        return storeId_;
    }

    public String getDepartmentSecondId() {
        return departmentSecondId_;
    }

    public String getDivisionId() {
        return divisionId_;
    }

    public int getAuthorized() {
        return authorized_;
    }

    public String getBtrReqId() {
        return btrReqId_;
    }

    public int getFeedAdStyle() {
        return feedAdStyle_;
    }

    public int getAdSourceSubType() {
        return adSourceSubType_;
    }

    public int getModuleType() {
        return moduleType_;
    }

    /**
     * The constructor is package-private, so only code in com.norratra.ad.sdk.proto can create a
     * builder; each one wraps its own new ProtoBaseAd rather than the shared default instance.
     */
    public static final class Builder extends ProtoMessage.Builder<ProtoBaseAd, Builder> {
        Builder() {
            super(new ProtoBaseAd());
        }
    }
}
