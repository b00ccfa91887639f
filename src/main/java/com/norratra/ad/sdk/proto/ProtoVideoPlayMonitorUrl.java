/*
 * Holds one video-progress entry, a percent and its list of URLs, as a ProtoMessage. A static
 * block builds a default instance and makes it immutable. The getters return the public fields as
 * they are.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;

/**
 * The urls to call when a video has played the percent.
 */
public final class ProtoVideoPlayMonitorUrl extends ProtoMessage<ProtoVideoPlayMonitorUrl, ProtoVideoPlayMonitorUrl.Builder> {
    public static final ProtoVideoPlayMonitorUrl DEFAULT_INSTANCE;

    private static final String[] FIELDS = {
            "percent_", "urls_",
    };

    public int percent_ = 0;
    /**
     * Starts as ProtoMessage.emptyList(), so getUrls on an entry with no URLs returns that list
     * rather than null.
     */
    public AbstractProtoList<String> urls_ = ProtoMessage.emptyList();

    static {
        DEFAULT_INSTANCE = new ProtoVideoPlayMonitorUrl();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public int getPercent() {
        return percent_;
    }

    public java.util.List<String> getUrls() {
        return urls_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoVideoPlayMonitorUrl, Builder> {
        Builder() {
            super(new ProtoVideoPlayMonitorUrl());
        }
    }
}
