/*
 * Restores the status row after a tip: hides the gold icon, puts back the saved text and slides
 * the row in again; it does nothing if the text view or icon is null.
 */
package cn.zenrevik.tingshu.ui.widget.taskfloat;

import android.view.View;

class TipHideRunnable implements Runnable {

    final TipHideCallback tipHideCallback;

    TipHideRunnable(TipHideCallback callback) {
        this.tipHideCallback = callback;
    }

    @Override
    public void run() {
        if (tipHideCallback.textView != null && tipHideCallback.ivGoldIcon != null) {
            tipHideCallback.ivGoldIcon.setVisibility(View.GONE);
            tipHideCallback.textView.setText(tipHideCallback.defaultText);
            AnimationUtil.slideScroll(tipHideCallback.layoutRightStatus, AnimationUtil.SLIDE_DOWN, null);
        }
    }
}
