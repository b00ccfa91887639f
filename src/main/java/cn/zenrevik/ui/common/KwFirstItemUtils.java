/*
 * Reports whether an AbsListView shows its first item starting at or below its top edge, or
 * whether a ScrollView sits at a scroll offset of zero or less. A null view and every other view
 * type count as being at the top.
 */
package cn.zenrevik.ui.common;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * <pre>
 *     desc   : 检查AbsListView Scrollview是否在第一个item被完全展示
 * </pre>
 */
public class KwFirstItemUtils {

    /**
     * 检查是否在第一个item
     *
     * @param view 需要检查的view,只检查AbsListView或者ScrollView
     * @return 是否在第一个item
     */
    public static boolean isFirstItem(View view) {
        if (view == null) {
            return true;
        } else if (view instanceof AbsListView) {
            return isFirstItemInAbsListView((AbsListView) view);
        } else if (view instanceof ScrollView) {
            return isFirstItemInScrollView((ScrollView) view);
        }

        return true;
    }


    /**
     * AbsListView 检测AbsListView的第一个item是否完全可见，需要：
     * getFirstVisiblePosition() == 0
     * 且 getChildAt(0).getTop() >= 0
     *
     * @param absListView
     * @return
     */
    private static boolean isFirstItemInAbsListView(AbsListView absListView) {
        final int firstVisibleItemPosition = absListView.getFirstVisiblePosition();
        final boolean isFirstItem;
        if (firstVisibleItemPosition == 0) {
            final View firstVisibleChild = absListView.getChildAt(0);
            // A list at position 0 with no child views counts as at the top. A first child at top
            // -12 is partly scrolled off, so the result is false.
            final int top = firstVisibleChild == null ? 0 : firstVisibleChild.getTop();
            isFirstItem = top >= 0;
        } else {
            isFirstItem = false;
        }

        return isFirstItem;
    }

    /**
     * 检查ScrollView是否在最上面
     *
     * @param scrollView
     * @return
     */
    private static boolean isFirstItemInScrollView(ScrollView scrollView) {
        // Values below zero also count, so an offset past the top still reports true.
        return scrollView.getScrollY() <= 0;
    }
}
