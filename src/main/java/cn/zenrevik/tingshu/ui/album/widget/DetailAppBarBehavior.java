/*
 * Changes AppBarLayout touch handling so that, once the app bar is fully collapsed, gestures can
 * be left to the content list. The special case applies when the absolute offset equals the total
 * scroll range and the pull-to-refresh list reports mode 1. Then touches outside the sticky area
 * are not intercepted and nested scrolls are not started; in every other case the default
 * behaviour applies.
 */
package cn.zenrevik.tingshu.ui.album.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshBase;
import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshRecyclerView;
import cn.zenrevik.tingshu.lite.R;

import com.google.android.material.appbar.AppBarLayout;

import app.core.base.log.Logger;

public class DetailAppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Lazily creates one Rect and reuses it across touch events instead of allocating one per
     * event.
     */
    private Rect getRect() {
        if (mRect == null) {
            mRect = new Rect();
        }
        return mRect;
    }

    private Rect mRect;

    public DetailAppBarBehavior() {
    }

    public DetailAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        Logger.debug("DetailAppBarBehavior", "onInterceptTouchEvent");
        // An absolute offset equal to the scroll range means the bar is fully collapsed.
        if (Math.abs(getTopAndBottomOffset()) == child.getTotalScrollRange()) {
            View stickyRoot = parent.findViewById(R.id.detail_page_sticky_root);
            stickyRoot.getGlobalVisibleRect(getRect());
            // 触摸点落在吸顶区域内时按默认处理
            if (ev.getY() < getRect().bottom && ev.getY() > getRect().top) {
                return super.onInterceptTouchEvent(parent, child, ev);
            }
            // The view is cast to PullToRefreshRecyclerView, so a view with this id of another
            // type would throw; a missing view falls through to the default.
            PullToRefreshBase refreshView = (PullToRefreshRecyclerView) parent.findViewById(R.id.content_recycler_view);
            if (refreshView != null && refreshView.getMode() == 1) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        Logger.debug("DetailAppBarBehavior", "onStartNestedScroll");
        // Same collapse and mode check as for touches, but without the sticky-area exception.
        if (Math.abs(getTopAndBottomOffset()) == child.getTotalScrollRange()) {
            PullToRefreshBase refreshView = (PullToRefreshRecyclerView) parent.findViewById(R.id.content_recycler_view);
            if (refreshView != null && refreshView.getMode() == 1)
                return false;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
