/*
 * Wraps an ad's ordered list of timeline components, with FIELDS naming its single field for the
 * ProtoMessage base and a DEFAULT_INSTANCE that ProtoUiInfo.getTimelineWidget returns when no
 * widget is set.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;

/**
 * An ad's timeline widget.
 */
public final class ProtoTimelineWidget extends ProtoMessage<ProtoTimelineWidget, ProtoTimelineWidget.Builder> {
    public static final ProtoTimelineWidget DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "componentList_",
    };

    public AbstractProtoList<ProtoTimelineComponent> componentList_ = ProtoMessage.emptyList();

    static {
        DEFAULT_INSTANCE = new ProtoTimelineWidget();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Returns the stored list object itself, typed as java.util.List, not a copy.
     */
    public java.util.List<ProtoTimelineComponent> getComponentList() {
        return componentList_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoTimelineWidget, Builder> {
        Builder() {
            super(new ProtoTimelineWidget());
        }
    }
}
