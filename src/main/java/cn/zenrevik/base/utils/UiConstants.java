package cn.zenrevik.base.utils;

import android.content.res.Resources;

/** Sizes shared by the pages. */
public final class UiConstants {
    /** How far from its edge a drag starts a page's swipe-back: 20 dp. */
    public static final int swipeEdgeSize = (int) (20 * Resources.getSystem().getDisplayMetrics().density);

    private UiConstants() {
    }
}
