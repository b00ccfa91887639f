/*
 * Handles a click on the media view by picking one of three outcomes from its state: entering full
 * screen, redrawing the full-screen controls, or opening the ad. The sound indicator and progress
 * view are shown before that choice, and any Throwable is caught and logged, so a click never
 * throws out of the listener.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.mbridge.msdk.foundation.tools.SdkLog;
import com.mbridge.msdk.widget.ViewClickListener;

final class MBMediaView$11 extends ViewClickListener {
   final MBMediaView mediaView;

   MBMediaView$11(MBMediaView mediaView) {
      this.mediaView = mediaView;
   }

   @Override
   protected final void onViewClick(final View view) {
      try {
         if(!this.mediaView.isFullScreen) {
            // The half-screen click hook runs first, and only while the view is not already full
            // screen.
            MBMediaView.onHalfScreenClick(this.mediaView);
         }

         this.mediaView.playerView.showSoundIndicator(true);
         this.mediaView.playerView.showProgressView(true);
         // Full screen is entered only for a video in half-screen mode with no end card attached
         // to a parent; a null or detached end card counts as none.
         if(this.mediaView.hasVideo && !this.mediaView.isFullScreen && (this.mediaView.endCardView == null || this.mediaView.endCardView.getParent() == null)) {
            // If the loading view is visible or the player is not playing, the transition is
            // skipped and only logged.
            if(!this.mediaView.playerView.halfLoadingViewisVisible() && this.mediaView.playerView.isPlaying()) {
               MBMediaView.enterFullScreen(this.mediaView);
            } else {
               SdkLog.debug("MBMediaView", "is loading or no playing return;");
            }
         } else if(this.mediaView.isFullScreen) {
            SdkLog.debug("MBMediaView", "fullScreenShowUI");
            MBMediaView.showFullScreenUI(this.mediaView);
         } else {
            // The stored fallback context is preferred for opening the ad; without one, the
            // clicked view's context is used.
            if(this.mediaView.fallbackContext != null) {
               MBMediaView.openAdClick(this.mediaView, this.mediaView.fallbackContext);
            } else {
               MBMediaView.openAdClick(this.mediaView, view.getContext());
            }

            SdkLog.error("MBMediaView", "不允许全屏 跳gp");
         }
      } catch (Throwable throwable) {
         SdkLog.logThrowable("MBMediaView", throwable.getMessage(), throwable);
      }

   }
}
