/*
 * Wraps the click-slide-scroll banner component from the superclass: each scroll, tilt and jump
 * callback is logged at error level and then, except for scroll distance, passed on to the
 * superclass. It also listens for activity lifecycle changes and forwards some of them to a
 * shake-scroll widget. The view it hands out is the public container field and the widget comes
 * from the public scrollWidget field; neither is assigned in this class.
 */
package app.quatenia;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.utils.OnActivityLifecycleChanged;
import com.tencent.ams.mosaic.jsengine.component.clickslidescrollbanner.ClickSlideScrollComponentImpl;
import com.tencent.ams.music.widget.ShakeScrollState;
import com.tencent.ams.music.widget.ShakeScrollWidget;

import com.tencent.component.utils.LogUtil;

public class QuateNiaComponent extends ClickSlideScrollComponentImpl implements OnActivityLifecycleChanged.OnActivityLifecycleChangedListener {

    private static final String TAG = "QuateNiaComponentImpl ";

    public FrameLayout container;

    /**
     * Volatile so that a widget assigned on one thread is visible to onChanged running on another.
     */
    public volatile ShakeScrollWidget scrollWidget;

    @NonNull
    @Override
    public View getView() {
        return container;
    }

    /**
     * Only logs; unlike the other callbacks it does not call the superclass.
     */
    @Override
    public void onScrollDistance(int distance, int allDistance) {
        LogUtil.e(TAG, "onScrollDistance, distance: " + distance + ", allDistance: " + allDistance);
    }

    @Override
    public void onInit(double angle) {
        LogUtil.e(TAG, "onInit, initDegree: " + angle);
        super.onInit(angle);
    }

    @Override
    public void onDegreeChanged(double degree, double relativeDegree) {
        LogUtil.e(TAG, "onDegreeChanged, degree: " + degree + ", relativeDegree: " + relativeDegree);
        super.onDegreeChanged(degree, relativeDegree);
    }

    @Override
    public void onScrollComplete() {
        LogUtil.e(TAG, "onScrollComplete ");
        super.onScrollComplete();
    }

    @Override
    public void onScrollStateChanged(ShakeScrollState state) {
        LogUtil.e(TAG, "onScrollStateChanged, statue: " + state);
        super.onScrollStateChanged(state);
    }

    @Override
    public void jump(int jumpType) {
        LogUtil.e(TAG, "jump, type: " + jumpType);
        super.jump(jumpType);
    }

    @Override
    public void onChanged(int status) {
        LogUtil.e(TAG, "onChanged, status: " + status);
        // Reads the volatile field once, so the null check and the call below act on the same
        // widget even if the field changes in between.
        ShakeScrollWidget widget = scrollWidget;
        if (widget == null) {
            return;
        }
        // status is the activity lifecycle state reported by OnActivityLifecycleChanged
        if (status == 3) {
            widget.B();
        } else if (status == 4) {
            widget.D();
        } else if (status == 6) {
            widget.x();
        }
    }

    @Override
    public String tag() {
        return TAG;
    }

}
