// Stand-in for the image viewer library's view (com.tencent.widget.mojitoview.MojitoView), written
// from this project's callers (the dynamic preview): it holds the page's content view, "opens" from a
// thumbnail's place at once (no zoom animation) and, when backed out of, tells its callback the
// viewer is finished. Its methods keep the short names the callers use: A sets the content, F shows
// it, p backs out.
package com.tencent.widget.mojitoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import mojito.MojitoMarginParams;
import mojito.MojitoViewCallback;

public class MojitoView extends FrameLayout {

    private MojitoViewCallback callback;

    public MojitoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMojitoViewCallback(MojitoViewCallback callback) {
        this.callback = callback;
    }

    /** Puts the content in the viewer; dragContainerId names the part of it that a drag moves. */
    public void A(View content, int dragContainerId) {
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the content, opening from the thumbnail's margins, at the given size. */
    public void F(int index, MojitoMarginParams from, int width, int height) {
        setVisibility(VISIBLE);
        if (callback != null) {
            callback.onShowFinish(this);
        }
    }

    /** Backs out of the viewer. */
    public void p() {
        if (callback != null) {
            callback.onMojitoViewFinish();
        }
    }
}
