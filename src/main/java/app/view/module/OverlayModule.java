/*
 * Base class for overlay modules. Every hook defaults to no view, no drawing and no reaction, so
 * subclasses override only what they need.
 */
package app.view.module;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 类似模块开关具体实现的基类
 *
 */
public abstract class OverlayModule {

    @Nullable
    public View getView() {
        return null;
    }

    public void drawOverlay(@NonNull Canvas canvas, @NonNull View target) {

    }

    public void onVisibilityChanged(boolean visible) {

    }
}
