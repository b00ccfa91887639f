/*
 * Holds one interaction of an ad as an int type plus four strings, each read back by a getter,
 * with a shared default instance and a package-private Builder.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * An ad's interaction (type 0: none).
 */
public final class ProtoInteractiveInfo extends ProtoMessage<ProtoInteractiveInfo, ProtoInteractiveInfo.Builder> {
    public static final ProtoInteractiveInfo DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "interactiveType_", "title_", "description_", "imageUrl_", "extInfo_",
    };

    /**
     * Starts at 0, which the class comment gives as no interaction, so the default instance and
     * any message that never sets this field describe no interaction while its strings stay empty.
     */
    public int interactiveType_ = 0;
    public String title_ = "";
    public String description_ = "";
    public String imageUrl_ = "";
    /**
     * extInfo_ is kept as a plain string; this class does no parsing of it.
     */
    public String extInfo_ = "";

    static {
        DEFAULT_INSTANCE = new ProtoInteractiveInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public int getInteractiveType() {
        return interactiveType_;
    }

    public String getTitle() {
        return title_;
    }

    public String getDescription() {
        return description_;
    }

    public String getImageUrl() {
        return imageUrl_;
    }

    public String getExtInfo() {
        return extInfo_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoInteractiveInfo, Builder> {
        Builder() {
            super(new ProtoInteractiveInfo());
        }
    }
}
