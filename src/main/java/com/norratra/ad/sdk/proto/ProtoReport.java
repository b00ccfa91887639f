/*
 * Holds the reporting data of one ad as 26 public fields: single strings, lists of strings, a list
 * of ProtoVideoPlayMonitorUrl messages and two ints, each returned as is by a getter. Strings
 * start empty, ints at 0 and lists from ProtoMessage.emptyList(), so every getter of an untouched
 * message returns a non-null value; a shared default instance keeps these values and the
 * package-private Builder starts each message from a fresh instance.
 */
package com.norratra.ad.sdk.proto;

import com.norratra.ad.protolite.AbstractProtoList;
import com.norratra.ad.protolite.ProtoMessage;

/**
 * Where an ad's events are reported, in a MAD proto answer (the proto form of madmodel.ReportInfo).
 */
public final class ProtoReport extends ProtoMessage<ProtoReport, ProtoReport.Builder> {
    public static final ProtoReport DEFAULT_INSTANCE;

    /**
     * Names each public field, trailing underscore included, in the same order as the declarations
     * below; fieldNames hands this array to the ProtoMessage base, so keep it in step when a field
     * is added, removed or renamed.
     */
    private static final String[] FIELDS = {
            "rl_", "apurl_", "radurl_", "au_", "ac_", "hu_",
            "videoReportUrl_", "at_", "ei_", "nfbUrl_", "se_", "rht_",
            "nfbClickUrls_", "nfbExposureUrls_", "thirdPartyClickUrls_", "videoPlayError_", "thirdPartyExposureUrls_", "thirdPartyPlayUrls_",
            "thirdPartyFinishUrls_", "thirdPartyCloseUrls_", "adType_", "sln_", "commonUrl_", "useCommonUrl_",
            "videoPlayMonitorUrlList_", "reportExt_",
    };

    /**
     * Short names such as rl_, au_ and hu_ appear exactly the same in FIELDS, so renaming one of
     * these fields means renaming its FIELDS entry as well.
     */
    public String rl_ = "";
    public String apurl_ = "";
    public String radurl_ = "";
    public String au_ = "";
    public String ac_ = "";
    public String hu_ = "";
    public String videoReportUrl_ = "";
    public String at_ = "";
    public String ei_ = "";
    public String nfbUrl_ = "";
    public String se_ = "";
    public String rht_ = "";
    /**
     * The repeated fields keep their entries in order and may hold duplicates or empty strings;
     * nothing here filters them, so readers see them exactly as stored.
     */
    public AbstractProtoList<String> nfbClickUrls_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> nfbExposureUrls_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> thirdPartyClickUrls_ = ProtoMessage.emptyList();
    public String videoPlayError_ = "";
    public AbstractProtoList<String> thirdPartyExposureUrls_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> thirdPartyPlayUrls_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> thirdPartyFinishUrls_ = ProtoMessage.emptyList();
    public AbstractProtoList<String> thirdPartyCloseUrls_ = ProtoMessage.emptyList();
    public int adType_ = 0;
    public String sln_ = "";
    /**
     * commonUrl_ and useCommonUrl_ are separate fields that this class does not tie together, so a
     * non-zero useCommonUrl_ with an empty commonUrl_ can be stored.
     */
    public String commonUrl_ = "";
    public int useCommonUrl_ = 0;
    public AbstractProtoList<ProtoVideoPlayMonitorUrl> videoPlayMonitorUrlList_ = ProtoMessage.emptyList();
    public String reportExt_ = "";

    static {
        DEFAULT_INSTANCE = new ProtoReport();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    public String getRl() {
        return rl_;
    }

    public String getApurl() {
        return apurl_;
    }

    public String getRadurl() {
        return radurl_;
    }

    public String getAu() {
        return au_;
    }

    public String getAc() {
        return ac_;
    }

    public String getHu() {
        return hu_;
    }

    public String getVideoReportUrl() {
        return videoReportUrl_;
    }

    public String getAt() {
        return at_;
    }

    public String getEi() {
        return ei_;
    }

    public String getNfbUrl() {
        return nfbUrl_;
    }

    public String getSe() {
        return se_;
    }

    public String getRht() {
        return rht_;
    }

    /**
     * List getters return the field's own list object typed as java.util.List, not a copy.
     */
    public java.util.List<String> getNfbClickUrls() {
        return nfbClickUrls_;
    }

    public java.util.List<String> getNfbExposureUrls() {
        return nfbExposureUrls_;
    }

    public java.util.List<String> getThirdPartyClickUrls() {
        return thirdPartyClickUrls_;
    }

    public String getVideoPlayError() {
        return videoPlayError_;
    }

    public java.util.List<String> getThirdPartyExposureUrls() {
        return thirdPartyExposureUrls_;
    }

    public java.util.List<String> getThirdPartyPlayUrls() {
        return thirdPartyPlayUrls_;
    }

    public java.util.List<String> getThirdPartyFinishUrls() {
        return thirdPartyFinishUrls_;
    }

    public java.util.List<String> getThirdPartyCloseUrls() {
        return thirdPartyCloseUrls_;
    }

    public int getAdType() {
        return adType_;
    }

    public String getSln() {
        return sln_;
    }

    public String getCommonUrl() {
        return commonUrl_;
    }

    public int getUseCommonUrl() {
        return useCommonUrl_;
    }

    public java.util.List<ProtoVideoPlayMonitorUrl> getVideoPlayMonitorUrlList() {
        return videoPlayMonitorUrlList_;
    }

    public String getReportExt() {
        return reportExt_;
    }

    public static final class Builder extends ProtoMessage.Builder<ProtoReport, Builder> {
        Builder() {
            super(new ProtoReport());
        }
    }
}
