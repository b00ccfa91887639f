/*
 * FrameLayout that pre-builds its hardware layer after each size change, when
 * MenuDrawer.HARDWARE_LAYERS_ENABLED is set. onSizeChanged posts a task that sets layerPending and
 * invalidates. The next dispatchDraw then posts a second task that switches to a hardware layer,
 * calls buildLayer, and drops back to no layer. The attached flag, kept by the window callbacks,
 * stops that build while detached.
 */
package cn.zenrevik.base.uilib.menudrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

class BuildLayerFrameLayout extends FrameLayout {
    private boolean attached;
    private boolean layerEnabled;
    /**
     * Set by the posted task in onSizeChanged and cleared by the next dispatchDraw that sees it.
     */
    private boolean layerPending;
    /**
     * Starts true so the first build runs even though the constructor already set a hardware
     * layer.
     */
    private boolean layerRebuildNeeded;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The layer work is posted, so it runs after this draw pass rather than inside it.
        if (this.layerPending && MenuDrawer.HARDWARE_LAYERS_ENABLED) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Layer type 2 is LAYER_TYPE_HARDWARE; a view already hardware-layered is
                    // rebuilt only on the first pass.
                    if (BuildLayerFrameLayout.this.attached && (BuildLayerFrameLayout.this.getLayerType() != 2 || BuildLayerFrameLayout.this.layerRebuildNeeded)) {
                        BuildLayerFrameLayout.this.layerRebuildNeeded = false;
                        BuildLayerFrameLayout.this.setLayerType(2, null);
                        if (Build.VERSION.SDK_INT > 11) {
                            BuildLayerFrameLayout.this.buildLayer();
                        }
                        // Ends with LAYER_TYPE_NONE, so later passes always pass the type check
                        // and rebuild.
                        BuildLayerFrameLayout.this.setLayerType(0, null);
                    }
                }
            });
            // Cleared at once so further draws before the task runs do not post it again.
            this.layerPending = false;
        }
    }

    public BuildLayerFrameLayout(Context context) {
        super(context);
        this.layerEnabled = true;
        this.layerRebuildNeeded = true;
        if (MenuDrawer.HARDWARE_LAYERS_ENABLED) {
            setLayerType(2, null);
        }
    }

    public BuildLayerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.layerEnabled = true;
        this.layerRebuildNeeded = true;
        if (MenuDrawer.HARDWARE_LAYERS_ENABLED) {
            setLayerType(2, null);
        }
    }

    public BuildLayerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.layerEnabled = true;
        this.layerRebuildNeeded = true;
        if (MenuDrawer.HARDWARE_LAYERS_ENABLED) {
            setLayerType(2, null);
        }
    }

    void setLayerEnabled(boolean enabled) {
        // Only gates scheduling in onSizeChanged; a layerPending flag already set is still
        // consumed.
        this.layerEnabled = enabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Setting the flag from a posted task, then invalidating, makes the build follow the
        // redraw for the new size.
        if (MenuDrawer.HARDWARE_LAYERS_ENABLED && this.layerEnabled) {
            post(new Runnable() {
                @Override
                public void run() {
                    BuildLayerFrameLayout.this.layerPending = true;
                    BuildLayerFrameLayout.this.invalidate();
                }
            });
        }
    }
}
