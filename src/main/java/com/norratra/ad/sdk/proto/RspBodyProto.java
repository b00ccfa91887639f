/*
 * Holds a parsed ad answer. parseFrom fills a fresh instance from a stream, and the getters return
 * the public fields. Scalars start at zero and strings start empty. The three repeated fields
 * start as ProtoMessage.emptyList(), while the nested user info starts as null and getUserInfo
 * covers that case. The Builder's constructor is package-private and it declares no setters.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;
import java.io.IOException;
import java.io.InputStream;

/**
 * A MAD ad answer in the proto form (converted by convertToRspBody): status, user, the ads by
 * position, seq, negative-feedback options, channel, report/trace ids, config versions and update
 * times, the cookie, server time and message that the loader keeps, and whether the feature splash
 * is switched off (1).
 */
public final class RspBodyProto extends ProtoMessage<RspBodyProto, RspBodyProto.Builder> {
    public static final RspBodyProto DEFAULT_INSTANCE;

    /**
     * Eighteen names, matching the fields declared below one for one and in the same order. The
     * same array is returned on every call.
     */
    private static final String[] FIELDS = {
            "status_", "userInfo_", "rptMsgPosAdInfoList_", "pianoError_", "seq_", "rptMsgNegFeedbackList_",
            "os_", "adChannelId_", "reportId_", "traceId_", "reqModuleType_", "codeCfg_",
            "cfgUpdateTimeList_", "cfgVersion_", "cookie_", "time_", "msg_", "disableFeatureSplash_",
    };

    public int status_ = 0;
    public ProtoRspUserInfo userInfo_;
    public AbstractProtoList<ProtoPosAd> rptMsgPosAdInfoList_ = ProtoMessage.emptyList();
    public String pianoError_ = "";
    public String seq_ = "";
    public AbstractProtoList<ProtoNegFeedback> rptMsgNegFeedbackList_ = ProtoMessage.emptyList();
    public int os_ = 0;
    public int adChannelId_ = 0;
    public String reportId_ = "";
    public String traceId_ = "";
    public int reqModuleType_ = 0;
    public String codeCfg_ = "";
    public AbstractProtoList<Long> cfgUpdateTimeList_ = ProtoMessage.emptyList();
    public String cfgVersion_ = "";
    public String cookie_ = "";
    public long time_ = 0L;
    public String msg_ = "";
    public int disableFeatureSplash_ = 0;

    static {
        DEFAULT_INSTANCE = new RspBodyProto();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * A new RspBodyProto is the parse target on every call, and IOException from the stream passes
     * through to the caller.
     */
    public static RspBodyProto parseFrom(InputStream input) throws IOException {
        return parse(new RspBodyProto(), input);
    }

    public int getStatus() {
        return status_;
    }

    public ProtoRspUserInfo getUserInfo() {
        // Returns ProtoRspUserInfo.DEFAULT_INSTANCE in place of a null userInfo_. The other
        // getters return their fields exactly as stored.
        return userInfo_ == null ? ProtoRspUserInfo.DEFAULT_INSTANCE : userInfo_;
    }

    public java.util.List<ProtoPosAd> getRptMsgPosAdInfoList() {
        return rptMsgPosAdInfoList_;
    }

    public String getPianoError() {
        return pianoError_;
    }

    public String getSeq() {
        return seq_;
    }

    public java.util.List<ProtoNegFeedback> getRptMsgNegFeedbackList() {
        return rptMsgNegFeedbackList_;
    }

    public int getOs() {
        return os_;
    }

    public int getAdChannelId() {
        return adChannelId_;
    }

    public String getReportId() {
        return reportId_;
    }

    public String getTraceId() {
        return traceId_;
    }

    public int getReqModuleType() {
        return reqModuleType_;
    }

    public String getCodeCfg() {
        return codeCfg_;
    }

    /**
     * Returns the list held by the field, not a copy, as the other list getters do too.
     */
    public java.util.List<Long> getCfgUpdateTimeList() {
        return cfgUpdateTimeList_;
    }

    public String getCfgVersion() {
        return cfgVersion_;
    }

    public String getCookie() {
        return cookie_;
    }

    public long getTime() {
        return time_;
    }

    public String getMsg() {
        return msg_;
    }

    /**
     * Starts at 0 on every new instance, so a caller checking for 1 gets 0 unless parsing set the
     * field.
     */
    public int getDisableFeatureSplash() {
        return disableFeatureSplash_;
    }

    public static final class Builder extends ProtoMessage.Builder<RspBodyProto, Builder> {
        Builder() {
            super(new RspBodyProto());
        }
    }
}
