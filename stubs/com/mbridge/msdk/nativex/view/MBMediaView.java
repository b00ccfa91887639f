// Stand-in for Mintegral's native media view (com.mbridge.msdk.nativex.view.MBMediaView), the host
// of the first commit's MBMediaView$* listeners: written from those callers; not the vendor's code.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.click.DownloadContract;
import com.mbridge.msdk.foundation.entity.CampaignEx;

/**
 * A campaign's video in a player view, half screen in its host layout or full screen. With no
 * Mintegral SDK here nothing fills it: the listeners only switch its screen state, hand clicks to
 * the campaign's click url and close it.
 */
public class MBMediaView extends FrameLayout {
    boolean isFullScreen;
    boolean hasVideo;
    boolean trackingEnabled;
    int orientation;
    MediaViewPlayerView playerView;
    View endCardView;
    View nativeView;
    Context fallbackContext;
    CampaignEx campaign;
    WindVaneWebViewForNV webView;
    private String unitId = "";

    public MBMediaView(Context context) {
        super(context);
        playerView = new MediaViewPlayerView(context);
        addView(playerView);
    }

    /** Shows the full-screen controls (sound and progress) on the player. */
    static void showFullScreenUI(MBMediaView view) {
        view.playerView.showSoundIndicator(true);
        view.playerView.showProgressView(true);
    }

    /** A click on the half-screen view: its controls show. */
    static void onHalfScreenClick(MBMediaView view) {
        showFullScreenUI(view);
    }

    static void enterFullScreen(MBMediaView view) {
        view.isFullScreen = true;
        showFullScreenUI(view);
    }

    /** Opens the campaign's click url (its notice tracking). */
    static void openAdClick(MBMediaView view, Context context) {
        if (view.campaign != null && view.campaign.getClickURL() != null) {
            DownloadContract.sendTrackingUrl(context, view.campaign, view.getUnitId(),
                    view.campaign.getClickURL(), true, false);
        }
    }

    /** Leaves full screen, or hides the view when it is not full screen. */
    void onCloseClick() {
        if (isFullScreen) {
            isFullScreen = false;
        } else {
            setVisibility(View.GONE);
        }
    }

    WindVaneWebViewForNV getWindVaneWebView() {
        return webView;
    }

    View getMainView() {
        return nativeView;
    }

    String getUnitId() {
        return unitId;
    }

    /** The campaign's notice url with its template kind (nv_t2) appended. */
    String getAddNVT2ToNoticeURL() {
        String url = campaign == null ? null : campaign.getNoticeUrl();
        if (url == null) {
            return "";
        }
        return url + (url.contains("?") ? "&" : "?") + "nv_t2=" + campaign.getNvT2();
    }
}
