/*
 * Carries the ad-level data of one report as a message of 28 fields: 22 strings that start as ""
 * and 6 ints that start at 0, read through plain getters. Writes go through the nested Builder.
 * newBuilder gives a builder holding its own fresh instance, and each setter calls copyOnWrite,
 * assigns one field on that instance and returns the same builder so calls chain. FIELDS hands the
 * field names, in declaration order, to the ProtoMessage base through fieldNames. DEFAULT_INSTANCE
 * is an all-default object made immutable once, when the class is loaded.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The ad section of a MAD report: the ad's ids, ticket, source, position, style, texts, urls and app.
 * Fields are numbered in declaration order (protolite).
 */
public final class AdInfoReportBean extends ProtoMessage<AdInfoReportBean, AdInfoReportBean.Builder> {
    /**
     * Assigned only in the static block, so it keeps every default: getAdId() on it gives "" and
     * getAdPosition() gives 0. Being static and final, the one object is shared by every caller.
     */
    public static final AdInfoReportBean DEFAULT_INSTANCE;

    /**
     * Must hold exactly the names of the fields below, trailing underscore included, in the same
     * order as the declarations, since numbering follows declaration order. For example, adId_ is
     * the first entry and the first declaration, adPosition_ the eighth of each, and clickUrl_ the
     * 28th. Adding, removing or reordering a field needs the same change here at the same
     * position, or names and fields stop lining up.
     */
    private static final String[] FIELDS = {"adId_", "creativeId_", "advertiserId_", "campaignId_", "productId_", "ticket_", "adSource_", "adPosition_", "traceId_", "adStyle_", "adTitle_", "landingUrl_", "bidType_", "templateId_", "dealId_", "billingType_", "requestId_", "materialId_", "materialUrl_", "videoUrl_", "deeplink_", "appName_", "packageName_", "appVersion_", "interactionType_", "extra_", "reportUrl_", "clickUrl_"};

    /**
     * The fields are public and not final, so code elsewhere can assign them directly without a
     * Builder or copyOnWrite. Strings start as "" rather than null, so getters on a new object
     * return "" until a setter runs.
     */
    public String adId_ = "";
    public String creativeId_ = "";
    public String advertiserId_ = "";
    public String campaignId_ = "";
    public String productId_ = "";
    public String ticket_ = "";
    public String adSource_ = "";
    /**
     * Ints start at 0 and carry no separate set flag, so an int never set and one set to 0 read
     * back the same.
     */
    public int adPosition_ = 0;
    public String traceId_ = "";
    public int adStyle_ = 0;
    public String adTitle_ = "";
    public String landingUrl_ = "";
    public int bidType_ = 0;
    public int templateId_ = 0;
    public String dealId_ = "";
    public int billingType_ = 0;
    public String requestId_ = "";
    public String materialId_ = "";
    public String materialUrl_ = "";
    public String videoUrl_ = "";
    public String deeplink_ = "";
    public String appName_ = "";
    public String packageName_ = "";
    public String appVersion_ = "";
    public int interactionType_ = 0;
    public String extra_ = "";
    public String reportUrl_ = "";
    public String clickUrl_ = "";

    static {
        // Runs once when the class is loaded; makeImmutable is called straight after construction,
        // before the reference can reach any other code.
        DEFAULT_INSTANCE = new AdInfoReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the shared static array itself rather than a copy, so callers must treat it as
     * read-only: a write into it would change the names for every instance.
     */
    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Each call gives a new Builder wrapping a new AdInfoReportBean, so two builders never share
     * an instance, and DEFAULT_INSTANCE is not the starting point.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Getters return the field as it stands, with no fallback, so on a new or default object they
     * return the declared defaults.
     */
    public String getAdId() {
        return adId_;
    }

    public String getCreativeId() {
        return creativeId_;
    }

    public String getAdvertiserId() {
        return advertiserId_;
    }

    public String getCampaignId() {
        return campaignId_;
    }

    public String getProductId() {
        return productId_;
    }

    public String getTicket() {
        return ticket_;
    }

    public String getAdSource() {
        return adSource_;
    }

    public int getAdPosition() {
        return adPosition_;
    }

    public String getTraceId() {
        return traceId_;
    }

    public int getAdStyle() {
        return adStyle_;
    }

    public String getAdTitle() {
        return adTitle_;
    }

    public String getLandingUrl() {
        return landingUrl_;
    }

    public int getBidType() {
        return bidType_;
    }

    public int getTemplateId() {
        return templateId_;
    }

    public String getDealId() {
        return dealId_;
    }

    public int getBillingType() {
        return billingType_;
    }

    public String getRequestId() {
        return requestId_;
    }

    public String getMaterialId() {
        return materialId_;
    }

    public String getMaterialUrl() {
        return materialUrl_;
    }

    public String getVideoUrl() {
        return videoUrl_;
    }

    public String getDeeplink() {
        return deeplink_;
    }

    public String getAppName() {
        return appName_;
    }

    public String getPackageName() {
        return packageName_;
    }

    public String getAppVersion() {
        return appVersion_;
    }

    public int getInteractionType() {
        return interactionType_;
    }

    public String getExtra() {
        return extra_;
    }

    public String getReportUrl() {
        return reportUrl_;
    }

    public String getClickUrl() {
        return clickUrl_;
    }

    public static final class Builder extends ProtoMessage.Builder<AdInfoReportBean, Builder> {
        /**
         * Package-private, so code outside this package gets a Builder only through newBuilder.
         */
        Builder() {
            super(new AdInfoReportBean());
        }

        public Builder setAdId(String value) {
            // Every setter calls copyOnWrite before touching instance; a new setter should keep
            // that call first, as each existing one does.
            copyOnWrite();
            // A null argument is stored as null, so getAdId() would then return null rather than
            // "".
            instance.adId_ = value;
            return this;
        }

        public Builder setCreativeId(String value) {
            copyOnWrite();
            instance.creativeId_ = value;
            return this;
        }

        public Builder setAdvertiserId(String value) {
            copyOnWrite();
            instance.advertiserId_ = value;
            return this;
        }

        public Builder setCampaignId(String value) {
            copyOnWrite();
            instance.campaignId_ = value;
            return this;
        }

        public Builder setProductId(String value) {
            copyOnWrite();
            instance.productId_ = value;
            return this;
        }

        public Builder setTicket(String value) {
            copyOnWrite();
            instance.ticket_ = value;
            return this;
        }

        public Builder setAdSource(String value) {
            copyOnWrite();
            instance.adSource_ = value;
            return this;
        }

        /**
         * Any int is accepted with no range check, so a negative position is stored and read back
         * unchanged.
         */
        public Builder setAdPosition(int value) {
            copyOnWrite();
            instance.adPosition_ = value;
            return this;
        }

        public Builder setTraceId(String value) {
            copyOnWrite();
            instance.traceId_ = value;
            return this;
        }

        public Builder setAdStyle(int value) {
            copyOnWrite();
            instance.adStyle_ = value;
            return this;
        }

        public Builder setAdTitle(String value) {
            copyOnWrite();
            instance.adTitle_ = value;
            return this;
        }

        public Builder setLandingUrl(String value) {
            copyOnWrite();
            instance.landingUrl_ = value;
            return this;
        }

        public Builder setBidType(int value) {
            copyOnWrite();
            instance.bidType_ = value;
            return this;
        }

        public Builder setTemplateId(int value) {
            copyOnWrite();
            instance.templateId_ = value;
            return this;
        }

        public Builder setDealId(String value) {
            copyOnWrite();
            instance.dealId_ = value;
            return this;
        }

        public Builder setBillingType(int value) {
            copyOnWrite();
            instance.billingType_ = value;
            return this;
        }

        public Builder setRequestId(String value) {
            copyOnWrite();
            instance.requestId_ = value;
            return this;
        }

        public Builder setMaterialId(String value) {
            copyOnWrite();
            instance.materialId_ = value;
            return this;
        }

        public Builder setMaterialUrl(String value) {
            copyOnWrite();
            instance.materialUrl_ = value;
            return this;
        }

        public Builder setVideoUrl(String value) {
            copyOnWrite();
            instance.videoUrl_ = value;
            return this;
        }

        public Builder setDeeplink(String value) {
            copyOnWrite();
            instance.deeplink_ = value;
            return this;
        }

        public Builder setAppName(String value) {
            copyOnWrite();
            instance.appName_ = value;
            return this;
        }

        public Builder setPackageName(String value) {
            copyOnWrite();
            instance.packageName_ = value;
            return this;
        }

        public Builder setAppVersion(String value) {
            copyOnWrite();
            instance.appVersion_ = value;
            return this;
        }

        public Builder setInteractionType(int value) {
            copyOnWrite();
            instance.interactionType_ = value;
            return this;
        }

        public Builder setExtra(String value) {
            copyOnWrite();
            instance.extra_ = value;
            return this;
        }

        public Builder setReportUrl(String value) {
            copyOnWrite();
            instance.reportUrl_ = value;
            return this;
        }

        public Builder setClickUrl(String value) {
            copyOnWrite();
            instance.clickUrl_ = value;
            return this;
        }
    }
}
