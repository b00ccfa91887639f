/*
 * Holds one timeline component's values as public fields read through plain getters, on the same
 * ProtoMessage base as the other message types here. FIELDS names each field in declaration order
 * and fieldNames hands it to the base. DEFAULT_INSTANCE is built once in the static block and
 * passed to makeImmutable, and getDuration falls back to ProtoDisplayDuration.DEFAULT_INSTANCE
 * when no duration is set.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;

/**
 * A component of an ad's timeline widget.
 */
public final class ProtoTimelineComponent extends ProtoMessage<ProtoTimelineComponent, ProtoTimelineComponent.Builder> {
    public static final ProtoTimelineComponent DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "title_", "content_", "time_", "position_", "componentId_", "componentType_",
            "duration_", "imageUrls_",
    };

    public String title_ = "";
    public String content_ = "";
    public int time_ = 0;
    public int position_ = 0;
    public int componentId_ = 0;
    public int componentType_ = 0;
    public ProtoDisplayDuration duration_;
    public AbstractProtoList<String> imageUrls_ = ProtoMessage.emptyList();

    static {
        DEFAULT_INSTANCE = new ProtoTimelineComponent();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public String getTitle() {
        return title_;
    }

    public String getContent() {
        return content_;
    }

    public int getTime() {
        return time_;
    }

    public int getPosition() {
        return position_;
    }

    public int getComponentId() {
        return componentId_;
    }

    public int getComponentType() {
        return componentType_;
    }

    /**
     * Never returns null: an unset duration_ yields the shared default object, so a caller that
     * must tell unset from default has to test duration_ itself.
     */
    public ProtoDisplayDuration getDuration() {
        return duration_ == null ? ProtoDisplayDuration.DEFAULT_INSTANCE : duration_;
    }

    public java.util.List<String> getImageUrls() {
        return imageUrls_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoTimelineComponent, Builder> {
        Builder() {
            super(new ProtoTimelineComponent());
        }
    }
}
