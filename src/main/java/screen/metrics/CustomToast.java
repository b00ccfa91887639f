/*
 * Toast that can be drawn inside an activity's content view instead of as a system toast. setHost
 * picks the mode, and show uses showInContent only when attachToActivity is true and a host
 * activity is set. In that mode the toast's own view is added to android.R.id.content with the
 * toast gravity and vertical margins. A posted Runnable kept in pendingRemoval takes it off again
 * after the display time.
 */
package screen.metrics;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.resources2.DimenRes;

public class CustomToast extends Toast {

    public boolean attachToActivity = false;
    public Activity hostActivity = null;
    public Context context;
    /**
     * The removal posted by the latest showInContent, kept so a repeat show can cancel it.
     */
    private Runnable pendingRemoval;

    public CustomToast(Context context) {
        super(context);
        this.context = context;
    }

    public void setHost(boolean attachToActivity, Activity hostActivity) {
        this.attachToActivity = attachToActivity;
        this.hostActivity = hostActivity;
    }

    /**
     * Needs a view set on the toast and a host activity, since both getView and hostActivity are
     * used without checks.
     */
    public final void showInContent() {
        int marginVertical = context.getResources().getDimensionPixelOffset(DimenRes.kk_dimen_toast_margin_vertical);
        FrameLayout contentView = hostActivity.findViewById(android.R.id.content);
        View toastView = getView();
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = getGravity(); // 位置
        lp.bottomMargin = marginVertical; // 底部间距
        lp.topMargin = marginVertical;
        // On a repeat show the view is still attached: the old timer is cancelled so it cannot
        // remove the re-added view early, and the view is detached because it may have only one
        // parent.
        if (toastView.getParent() instanceof ViewGroup) {
            if (pendingRemoval != null) {
                toastView.removeCallbacks(pendingRemoval);
            }
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
        contentView.addView(toastView, lp);

        // LENGTH_LONG gives 3500 ms; any other duration value gives 2000 ms.
        int displayTime = getDuration() == Toast.LENGTH_LONG ? 3500 : 2000;
        pendingRemoval = () -> contentView.removeView(toastView);
        toastView.postDelayed(pendingRemoval, displayTime);
    }

    @Override
    public void show() {
        if (attachToActivity && hostActivity != null) {
            // attach window to host
            showInContent();
        } else {
            // attach window to application
            super.show();
        }
    }
}
