/*
 * Click listener that redraws the media view's full-screen controls and then reports the click to
 * the event collector, so the click is recorded after the UI update.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

final class MBMediaView$2 implements View.OnClickListener {
   final MBMediaView mediaView;

   MBMediaView$2(MBMediaView mediaView) {
      this.mediaView = mediaView;
   }

   @Override
   public final void onClick(View view) {
      MBMediaView.showFullScreenUI(this.mediaView);
      EventCollector.getInstance().onViewClicked(view);
   }
}
