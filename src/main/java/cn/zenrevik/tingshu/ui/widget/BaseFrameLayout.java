/*
 * Abstract FrameLayout base for views that take one value of type T through setData and can follow
 * the lifecycle of one owner at a time. setLifecycleOwner removes this view from any lifecycle it
 * was observing before it registers with the new one, and a null owner only detaches it. The
 * lifecycle then calls onPause, onResume and onDestory through their annotations; here they are
 * empty hooks for subclasses to override.
 */
package cn.zenrevik.tingshu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class BaseFrameLayout<T> extends FrameLayout implements LifecycleObserver {
    /**
     * The lifecycle this view is registered with, or null when it observes none.
     */
    private Lifecycle mLifecycle;

    public BaseFrameLayout(@NonNull Context context) {
        super(context);
    }

    private void clearLifecycleObserver() {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            mLifecycle = null;
        }
    }

    public abstract void setData(T t);

    /**
     * Clearing first keeps the view from being registered with two lifecycles at once when the
     * owner changes.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == null) {
            clearLifecycleObserver();
            return;
        }
        clearLifecycleObserver();
        mLifecycle = lifecycleOwner.getLifecycle();
        mLifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {

    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
