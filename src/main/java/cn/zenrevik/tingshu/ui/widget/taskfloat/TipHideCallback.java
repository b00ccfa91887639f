/*
 * Waits 1.5 s after the status row slides in, then posts TipHideRunnable, which reads this
 * object's fields to restore the row.
 */
package cn.zenrevik.tingshu.ui.widget.taskfloat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TipHideCallback implements AnimationUtil.AnimationEndListener {


    final TextView textView;
    final ImageView ivGoldIcon;
    final String defaultText;
    final LinearLayout layoutRightStatus;


    TipHideCallback(LinearLayout layoutRightStatus, TextView textView,  ImageView ivGoldIcon, String defaultText) {
        this.layoutRightStatus = layoutRightStatus;
        this.textView = textView;
        this.ivGoldIcon = ivGoldIcon;
        this.defaultText = defaultText;
    }

    @Override
    public void onAnimationEnd() {
        if (layoutRightStatus != null) {
            // Nothing is scheduled when the row is null.
            layoutRightStatus.postDelayed(new TipHideRunnable(this), 1500L);
        }
    }
}
