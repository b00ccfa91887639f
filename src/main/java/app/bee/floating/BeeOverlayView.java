/*
 * Full-size overlay with two layers: a container holding module views and, above it, a draw view.
 * The draw view first lets each enabled module of the host from AppContext.getContextProvider draw
 * over the host's container, then has the container draw its symbols on top. On attach,
 * refreshViews moves each enabled module's view into the container. invalidateDrawView can be
 * called from any thread and routes the redraw through ViewUtils.runInViewLoop.
 */
package app.bee.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import kk.design.bee.internal.PlaceholderView;
import kk.design.bee.internal.SymbolsContainerLayout;
import kk.design.bee.internal.SymbolsDrawView;

import bee.AppContext;
import lantedor.ViewUtils;
import view.host.ViewHost;
import app.view.module.LazyViewModule;

public class BeeOverlayView extends FrameLayout {

    public final SymbolsContainerLayout overlayContainer;
    public final SymbolsDrawView drawView;

    public BeeOverlayView(@NonNull Context context) {
        super(context);

        overlayContainer = new SymbolsContainerLayout(context);
        // Added first, so it sits beneath the draw view added next; -1 is MATCH_PARENT.
        addView(overlayContainer, new LayoutParams(-1, -1));

        // set SymbolsDrawView
        drawView = new SymbolsDrawView(context) {
            @Override
            public void drawContent(Canvas canvas) {
                // draw symbols content
                drawSymbols(canvas);
                // draw overlay container
                overlayContainer.drawSymbols(canvas);
            }
        };
        drawView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(drawView);
    }

    public final int[] location = new int[2];

    public final void drawSymbols(Canvas canvas) {
        ViewHost host = AppContext.getContextProvider();
        ViewGroup root = host.getContainer();
        if (root instanceof PlaceholderView) {
            return;
        }

        getLocationOnScreen(location);

        int save = -1;
        // Shifting by minus this view's screen position maps screen coordinates onto this view:
        // with the view at (0, 72), screen y 100 lands at local y 28. At (0, 0) no shift is
        // needed, so save is skipped.
        if (location[0] != 0 || location[1] != 0) {
            save = canvas.save();
            canvas.translate(-location[0], -location[1]);
        }
        // draw the holder content
        for (LazyViewModule module : host.getLazyViewModules()) {
            if (!module.isEnabled()) {
                continue;
            }
            module.getModule().drawOverlay(canvas, root);
        }
        if (save != -1) {
            canvas.restoreToCount(save);
        }
    }

    public void refreshViews() {
        ViewHost host = AppContext.getContextProvider();

        overlayContainer.removeAllViews();

        for (LazyViewModule module : host.getLazyViewModules()) {
            if (!module.isEnabled()) {
                continue;
            }
            View view = module.getModule().getView();
            if (view == null) {
                continue;
            }

            ViewParent parent = view.getParent();

            // addView throws IllegalStateException for a view that still has a parent, so it is
            // detached first.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }

            overlayContainer.addView(view);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshViews();
    }

    @AnyThread
    public void invalidateDrawView() {
        ViewUtils.runInViewLoop(drawView, drawView::invalidate);
    }
}
