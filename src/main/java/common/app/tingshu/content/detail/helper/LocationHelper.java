package common.app.tingshu.content.detail.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a list page's tip (empty, error) in the middle of the part of the page that shows on
 * screen, as the album page's head folds and unfolds over it.
 */
public class LocationHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private View root;
    private View tipView;
    private final Rect visible = new Rect();

    public void attach(View root, View tipView) {
        if (root == null || tipView == null) {
            return;
        }
        this.root = root;
        this.tipView = tipView;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach(View root) {
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        this.root = null;
        this.tipView = null;
    }

    @Override
    public void onGlobalLayout() {
        if (root == null || !root.getLocalVisibleRect(visible)) {
            return;
        }
        float middle = (visible.top + visible.bottom) / 2f;
        tipView.setTranslationY(middle - root.getHeight() / 2f);
    }
}
