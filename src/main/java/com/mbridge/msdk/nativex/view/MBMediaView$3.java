/*
 * Click listener that hands the click to the media view's close handling and then reports it to
 * the event collector.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

final class MBMediaView$3 implements View.OnClickListener {
   final MBMediaView mediaView;

   MBMediaView$3(MBMediaView mediaView) {
      this.mediaView = mediaView;
   }

   @Override
   public final void onClick(View view) {
      this.mediaView.onCloseClick();
      EventCollector.getInstance().onViewClicked(view);
   }
}
