/*
 * Bottom-sheet behavior that holds back touch interception, nested scrolls and flings while a
 * chosen scrolling child can still scroll toward its top. isScrollingChildAtTop is the one test
 * that the three gesture overrides share. Gestures that move content toward its top (negative dy
 * or velocityY) reach the base behavior only while that test is true, and touches are intercepted
 * only then. The child is set from outside through setScrollingChild; with none set, the test is
 * always true and the sheet acts like a plain BottomSheetBehavior. The overrides, from and
 * isScrollingChildAtTop can each be replaced by a SwordProxy result when their switch bit is on.
 */
package cn.zenrevik.tingshu.sv.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KaraokeBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Read by the three gesture overrides through isScrollingChildAtTop. It may be null.
     */
    public View scrollingChild;

    public KaraokeBottomSheetBehavior() {
    }

    public KaraokeBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the behavior already attached to the view's CoordinatorLayout params. Throws
     * IllegalArgumentException when the view is not inside a CoordinatorLayout, or when its
     * behavior is not this subclass, even if it is a plain BottomSheetBehavior.
     */
    public static <V extends View> KaraokeBottomSheetBehavior<V> from(@NonNull V view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[866] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(view, null, 6932);
            if (proxyResult.isSupported) {
                return (KaraokeBottomSheetBehavior<V>) proxyResult.result;
            }
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> behavior =
                    ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof KaraokeBottomSheetBehavior) {
                return (KaraokeBottomSheetBehavior<V>) behavior;
            }
            throw new IllegalArgumentException(
                    "The view is not associated with BottomSheetBehavior");
        } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[861] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, child, event}, this, 6891);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Short-circuits: while the child is scrolled away from its top, super is never asked, so
        // the child keeps the touch stream.
        return isScrollingChildAtTop() && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, float velocityX, float velocityY) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[863] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{coordinatorLayout, child, target, velocityX, velocityY}, this, 6908);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A fling with negative velocityY while the child is not at its top returns false without
        // consuming anything, which leaves the child to fling its own content.
        if (velocityY < 0 && !isScrollingChildAtTop()) {
            return false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[864] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{coordinatorLayout, child, target, dx, dy, consumed, type}, this, 6919).isSupported) {
            return;
        }
        // For negative dy with the child not at its top, consumed is left untouched, so the whole
        // scroll goes to the child. Positive dy always reaches super.
        if (dy < 0 && !isScrollingChildAtTop()) {
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    public void setScrollingChild(View scrollingChild) {
        this.scrollingChild = scrollingChild;
    }

    public final boolean isScrollingChildAtTop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[858] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6868);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (scrollingChild == null) {
            // No scrolling child set: treat it as being at the top
            return true;
        }
        // canScrollVertically(-1) is true while content sits above the viewport. For example, a
        // list scrolled down 200px gives true, so this returns false and the sheet holds still.
        return !scrollingChild.canScrollVertically(-1);
    }
}
