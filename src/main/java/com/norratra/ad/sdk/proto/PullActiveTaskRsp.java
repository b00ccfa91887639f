/*
 * Carries the download service's answer: a list of ProtoActiveTask entries and a message string.
 * parseFrom is the entry point and fills a fresh instance through the base class's parse. The
 * getters then return the public fields, which start as an empty list and an empty string.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;
import java.io.IOException;
import java.io.InputStream;

/**
 * The answer of the MAD download service's GetUserPullActiveTaskPbCompress: the user's download
 * tasks and the server's message.
 */
public final class PullActiveTaskRsp extends ProtoMessage<PullActiveTaskRsp, PullActiveTaskRsp.Builder> {
    public static final PullActiveTaskRsp DEFAULT_INSTANCE;

    private static final String[] FIELDS = {"taskList_", "msg_"};

    public AbstractProtoList<ProtoActiveTask> taskList_ = ProtoMessage.emptyList();
    public String msg_ = "";

    static {
        DEFAULT_INSTANCE = new PullActiveTaskRsp();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Each call parses into a new instance, never into the immutable DEFAULT_INSTANCE, and any
     * IOException from the stream reaches the caller.
     */
    public static PullActiveTaskRsp parseFrom(InputStream input) throws IOException {
        return parse(new PullActiveTaskRsp(), input);
    }

    public java.util.List<ProtoActiveTask> getTaskList() {
        return taskList_;
    }

    public String getMsg() {
        return msg_;
    }

    public static final class Builder extends ProtoMessage.Builder<PullActiveTaskRsp, Builder> {
        Builder() {
            super(new PullActiveTaskRsp());
        }
    }
}
