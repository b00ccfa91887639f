/*
 * Base observer that is attached to at most one Lifecycle at a time, with empty resume, pause and
 * destroy hooks for subclasses to override.
 */
package cn.zenrevik.tingshu.ui.widget.taskfloat;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class LifeclycleHelper implements LifecycleObserver {
    private Lifecycle mLifecycle;

    private void clearLifecycleObserver() {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(this);
            this.mLifecycle = null;
        }
    }

    /**
     * Always detaches from the previous lifecycle before attaching, so switching owners never
     * registers twice; null only detaches.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycle) {
        if (lifecycle == null) {
            clearLifecycleObserver();
        } else {
            clearLifecycleObserver();
            mLifecycle = lifecycle.getLifecycle();
            mLifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
    }
}
