/*
 * A plain View that implements RefreshIndicator with no behavior: setters and callbacks ignore
 * their arguments, canRefresh reports true, and both distances are zero.
 */
package app.ui.refresh;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

/**
 * 下拉刷新指示器的空实现
 */
public class RefreshIndicatorView extends View implements RefreshIndicator {

    public RefreshIndicatorView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onPull(float pullRangeY, float fraction) {
    }

    @Override
    public void setDragging(boolean isDragging) {
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public boolean startRefreshAnimation(Animation.AnimationListener listener) {
        // Returns false without storing or calling the listener, so this method never calls it
        // back.
        return false;
    }

    @Override
    public float getTotalDistance() {
        return 0;
    }

    @Override
    public float getTriggerDistance() {
        return 0;
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
    }

    @Override
    public void reset() {
    }
}
