// Stand-in for the VectorLayout renderer's (com.tencent.vectorlayout, outside SDK) card view: a
// plain FrameLayout that holds the card bound to it; with no renderer it draws nothing.
package com.tencent.vectorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCardView extends FrameLayout {
    private VLCard card;

    public VLCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLCard getCard() {
        return card;
    }

    public void bindCard(VLCard card, boolean async) {
        this.card = card;
    }

    /** No renderer: nothing to redraw for a changed visible area. */
    public void notifyVisibleBoundsChanged() {
    }
}
