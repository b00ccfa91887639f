// Stand-in for Mintegral's click/tracking sender (com.mbridge.msdk.click.DownloadContract):
// written from this project's callers; not the vendor's code.
package com.mbridge.msdk.click;

import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public final class DownloadContract {
    private DownloadContract() {
    }

    /** With no Mintegral tracking service here the url is only logged. */
    public static void sendTrackingUrl(Context context, CampaignEx campaign, String unitId, String url,
                                       boolean isNotice, boolean isWebViewShow) {
        Log.i("DownloadContract", "tracking " + url + " unit " + unitId);
    }
}
