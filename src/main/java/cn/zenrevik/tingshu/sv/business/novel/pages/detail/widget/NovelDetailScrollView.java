/*
 * NestedScrollView that can be frozen and can report scroll changes. While disableScroll is true,
 * computeScroll, onInterceptTouchEvent and onTouchEvent skip the parent behaviour, so neither
 * flings nor drags move the view. onScrollChanged forwards each position change to one optional
 * ScrollListener after the parent has handled it, and requestChildFocus does not pass on focus
 * requests whose focused view is a RecyclerView. Each override first lets SwordProxy take the call
 * when its switch bit is set and the proxy reports isSupported.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NovelDetailScrollView extends NestedScrollView {

    /**
     * Checked on each touch event and scroll computation, so toggling it takes effect from the
     * next one.
     */
    public boolean disableScroll = false;
    /**
     * Only one listener is held: setting a new one replaces the old one, and null stops
     * notifications.
     */
    public ScrollListener scrollViewListener = null;

    public NovelDetailScrollView(@NonNull Context context) {
        super(context);
    }

    public NovelDetailScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelDetailScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollListener {
        void onScrolled(NovelDetailScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setDisableScroll(boolean b) {
        this.disableScroll = b;
    }

    public void setScrollViewListener(ScrollListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    public void computeScroll() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[447] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3583);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        // Skipping the parent here keeps an in-progress fling or smooth scroll from advancing
        // while scrolling is disabled.
        if (disableScroll) {
            return;
        }
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[448] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ev, this, 3589);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Returning false leaves touches with the children rather than letting this view take over
        // a drag.
        if (disableScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[448] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)}, this, 3590);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs after the parent, so it sees the updated position, given as new x, new
        // y, old x, old y.
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[448] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ev, this, 3586);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Returning false reports the event as unhandled, so drags on this view do nothing while
        // it is disabled.
        if (disableScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[448] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{child, focused}, this, 3591).isSupported) {
            LogUtil.g("DetailRefactorScrollView", "requestChildFocus: child = [" + child + "], focused = [" + focused + "]");
            // The parent's requestChildFocus is skipped for a focused RecyclerView, so the
            // parent's handling of that focus change does not run. The log line is written either
            // way.
            if (!(focused instanceof RecyclerView)) {
                super.requestChildFocus(child, focused);
            }
        }
    }
}
