// Stand-in for Mintegral's native-video web view (com.mbridge.msdk.nativex.view.WindVaneWebViewForNV):
// written from the first commit's MBMediaView$* callers; not the vendor's code.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.webkit.WebView;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/** The web content shown over a full-screen media view; it keeps the campaign and orientation. */
public class WindVaneWebViewForNV extends WebView {
    private CampaignEx campaign;
    private String unitId;
    private int orientation;

    public WindVaneWebViewForNV(Context context) {
        super(context);
    }

    public void webViewShow(CampaignEx campaign, String unitId) {
        this.campaign = campaign;
        this.unitId = unitId;
    }

    public void orientation(int orientation) {
        this.orientation = orientation;
    }
}
