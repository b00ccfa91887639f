/*
 * Replaces the player action in full screen for nvT2 templates 3 and 4. When a web view exists,
 * the main view is registered with the cache manager and the web view is shown instead of the
 * default action. Template 3 with tracking on sends every non-empty web-view-show URL. Template 4
 * reports a notice URL and loads the click URL. Every other path falls back to the superclass
 * action, including a null web view, a null main view, or template 3 with tracking off.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.click.DownloadContract;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.nativex.view.mbfullview.CacheManager;

final class MBMediaView$16 extends MediaViewPlayerView.PlayerCallback {
   final MBMediaView mediaView;

   MBMediaView$16(MBMediaView mediaView, MediaViewPlayerView playerView) {
      super(playerView);
      this.mediaView = mediaView;
   }

   @Override
   public final void onPlayerAction() {
      int nvT2 = this.mediaView.campaign.getNvT2();
      // templates 3 and 4 show a web view while in full screen
      if(this.mediaView.isFullScreen && (nvT2 == 3 || nvT2 == 4)) {
         WindVaneWebViewForNV webViewForNV = this.mediaView.getWindVaneWebView();
         if(webViewForNV != null) {
            View mainView = this.mediaView.getMainView();
            // Without a main view there is nothing to cache, so the default action runs instead.
            if(mainView == null) {
               super.onPlayerAction();
               return;
            }

            if(nvT2 == 3 && this.mediaView.trackingEnabled) {
               // The main view is paired with the native view in the cache before any tracking is
               // sent.
               CacheManager.getInstance(this.mediaView.getContext()).addView(mainView, this.mediaView.nativeView);
               Context context = this.mediaView.getContext();
               CampaignEx campaign = this.mediaView.campaign;
               String campaignUnitId = this.mediaView.campaign.getCampaignUnitId();
               if(campaign != null) {
                  // A failure while sending tracking URLs is printed and swallowed, so the web
                  // view is still shown afterwards.
                  try {
                     if(campaign.getNativeVideoTracking() != null && campaign.getNativeVideoTracking().getWebViewShowUrls() != null) {
                        for(String url : campaign.getNativeVideoTracking().getWebViewShowUrls()) {
                           if(!TextUtils.isEmpty(url)) {
                              DownloadContract.sendTrackingUrl(context, campaign, campaignUnitId, url, false, true);
                           }
                        }
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            } else if(nvT2 == 4) {
               CacheManager.getInstance(this.mediaView.getContext()).addView(mainView, this.mediaView.nativeView);
               String clickUrl = this.mediaView.campaign.getClickURL();
               if(!TextUtils.isEmpty(clickUrl)) {
                  // The notice URL is reported only when a click URL exists, just before that URL
                  // is loaded into the media view's webView.
                  DownloadContract.sendTrackingUrl(this.mediaView.getContext(), this.mediaView.campaign, this.mediaView.getUnitId(), this.mediaView.getAddNVT2ToNoticeURL(), true, false);
                  this.mediaView.webView.loadUrl(clickUrl);
               }
            } else {
               // Template 3 with tracking disabled ends here, so it gets the default action and
               // the web view is not shown.
               super.onPlayerAction();
               return;
            }

            // Reached only by template 3 with tracking on or by template 4; shows the web view for
            // this campaign and unit, then applies the media view's orientation.
            webViewForNV.webViewShow(this.mediaView.campaign, this.mediaView.getUnitId());
            webViewForNV.orientation(this.mediaView.orientation);
         } else {
            super.onPlayerAction();
         }
      } else {
         super.onPlayerAction();
      }

   }
}
