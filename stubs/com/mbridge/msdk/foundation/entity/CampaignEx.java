// Stand-in for Mintegral's campaign model (com.mbridge.msdk.foundation.entity.CampaignEx): written
// from this project's callers; not the vendor's code.
package com.mbridge.msdk.foundation.entity;

import java.util.List;

/** One campaign: its template kind, unit, click and notice urls and video tracking urls. */
public class CampaignEx {
    private int nvT2;
    private String campaignUnitId;
    private String clickURL;
    private String noticeUrl;
    private NativeVideoTracking nativeVideoTracking;

    public int getNvT2() {
        return nvT2;
    }

    public String getCampaignUnitId() {
        return campaignUnitId;
    }

    public String getClickURL() {
        return clickURL;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public NativeVideoTracking getNativeVideoTracking() {
        return nativeVideoTracking;
    }

    /** The tracking urls of a campaign's video (those sent when its web view shows). */
    public static class NativeVideoTracking {
        private List<String> webViewShowUrls;

        public List<String> getWebViewShowUrls() {
            return webViewShowUrls;
        }
    }
}
