/*
 * Holds one ad as a proto message: four nested messages, a list of negative-feedback messages and
 * four scalar fields. When a nested message field is null, its getter returns that type's
 * DEFAULT_INSTANCE. The Builder only wraps a new empty message. DEFAULT_INSTANCE is frozen with
 * makeImmutable when the class loads.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;

/**
 * One ad in a MAD proto answer.
 */
public final class ProtoAd extends ProtoMessage<ProtoAd, ProtoAd.Builder> {
    public static final ProtoAd DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "base_", "ui_", "landingPage_", "report_", "rptMsgNegFeedbackList_", "creativeId_",
            "pianoError_", "adChannelId_", "adGameAdverId_",
    };

    /**
     * The nested message fields start as null, so code that reads them directly must check for
     * null, while the four getters below do not return null.
     */
    public ProtoBaseAd base_;
    public ProtoUiInfo ui_;
    public ProtoLandingPage landingPage_;
    public ProtoReport report_;
    /**
     * Starts as ProtoMessage.emptyList() rather than null, and getRptMsgNegFeedbackList returns
     * this field itself.
     */
    public AbstractProtoList<ProtoNegFeedback> rptMsgNegFeedbackList_ = ProtoMessage.emptyList();
    public long creativeId_ = 0L;
    public String pianoError_ = "";
    public int adChannelId_ = 0;
    public String adGameAdverId_ = "";

    static {
        DEFAULT_INSTANCE = new ProtoAd();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public ProtoBaseAd getBase() {
        // A null base_ reads as ProtoBaseAd.DEFAULT_INSTANCE, so a chain such as getBase()
        // followed by a getter on its result does not throw on an ad without base data.
        return base_ == null ? ProtoBaseAd.DEFAULT_INSTANCE : base_;
    }

    public ProtoUiInfo getUi() {
        return ui_ == null ? ProtoUiInfo.DEFAULT_INSTANCE : ui_;
    }

    public ProtoLandingPage getLandingPage() {
        return landingPage_ == null ? ProtoLandingPage.DEFAULT_INSTANCE : landingPage_;
    }

    public ProtoReport getReport() {
        return report_ == null ? ProtoReport.DEFAULT_INSTANCE : report_;
    }

    public java.util.List<ProtoNegFeedback> getRptMsgNegFeedbackList() {
        return rptMsgNegFeedbackList_;
    }

    public long getCreativeId() {
        return creativeId_;
    }

    public String getPianoError() {
        return pianoError_;
    }

    public int getAdChannelId() {
        return adChannelId_;
    }

    public String getAdGameAdverId() {
        return adGameAdverId_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoAd, Builder> {
        Builder() {
            super(new ProtoAd());
        }
    }
}
