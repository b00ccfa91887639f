package cn.zenrevik.ui.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps a page's content above the keyboard where the window does not resize for it (a
 * full-screen window): the content's height follows the part of the window left visible.
 */
public class AndroidBugWorkaround implements ViewTreeObserver.OnGlobalLayoutListener {

    private View content;
    private int usableHeight;

    public void assist(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        if (content != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            content = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (content == null) {
            return;
        }
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom - visible.top;
        if (height > 0 && height != usableHeight) {
            usableHeight = height;
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (params != null) {
                params.height = height;
                content.requestLayout();
            }
        }
    }
}
