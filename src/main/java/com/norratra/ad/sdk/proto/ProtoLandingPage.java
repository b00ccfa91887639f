/*
 * Holds where an ad leads as thirteen public fields, mostly strings, each returned as is by a
 * getter, with a shared default instance and a package-private Builder. The jump mode is stored as
 * a raw int rather than a ProtoAdJumpMode constant, so any int survives in the message and the
 * conversion is left to whoever reads it.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * Where an ad leads, in a MAD proto answer (the proto form of madmodel.LandingPageInfo; the jump
 * mode as a ProtoAdJumpMode number).
 */
public final class ProtoLandingPage extends ProtoMessage<ProtoLandingPage, ProtoLandingPage.Builder> {
    public static final ProtoLandingPage DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "adJumpModeNumber_", "adStartAppUrl_", "landingPagePrecreate_", "convertId_", "convertValue_", "ios14_",
            "ios14Clicks_", "ios14ClicksTime_", "dpaTags_", "dpaUserActionString_", "productId_", "feedId_",
            "productJson_",
    };

    /**
     * Pass this through ProtoAdJumpMode.forNumber to get the mode: the default 0 gives
     * AD_JUMP_DEFAULT, 2 gives AD_JUMP_APP, and a number with no constant, such as 7, gives null,
     * which the caller must handle.
     */
    public int adJumpModeNumber_ = 0;
    public String adStartAppUrl_ = "";
    public String landingPagePrecreate_ = "";
    public String convertId_ = "";
    public String convertValue_ = "";
    public String ios14_ = "";
    public String ios14Clicks_ = "";
    public String ios14ClicksTime_ = "";
    public String dpaTags_ = "";
    public String dpaUserActionString_ = "";
    public String productId_ = "";
    /**
     * feedId_ is an int starting at 0 while the neighbouring productId_ is a string, so the two
     * cannot be compared without a conversion.
     */
    public int feedId_ = 0;
    public String productJson_ = "";

    static {
        DEFAULT_INSTANCE = new ProtoLandingPage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Returns the stored number unchecked; it may lie outside the 0 to 3 covered by
     * ProtoAdJumpMode.
     */
    public int getAdJumpModeNumber() {
        return adJumpModeNumber_;
    }

    public String getAdStartAppUrl() {
        return adStartAppUrl_;
    }

    public String getLandingPagePrecreate() {
        return landingPagePrecreate_;
    }

    public String getConvertId() {
        return convertId_;
    }

    public String getConvertValue() {
        return convertValue_;
    }

    public String getIos14() {
        return ios14_;
    }

    public String getIos14Clicks() {
        return ios14Clicks_;
    }

    public String getIos14ClicksTime() {
        return ios14ClicksTime_;
    }

    public String getDpaTags() {
        return dpaTags_;
    }

    public String getDpaUserActionString() {
        return dpaUserActionString_;
    }

    public String getProductId() {
        return productId_;
    }

    public int getFeedId() {
        return feedId_;
    }

    public String getProductJson() {
        return productJson_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoLandingPage, Builder> {
        Builder() {
            super(new ProtoLandingPage());
        }
    }
}
