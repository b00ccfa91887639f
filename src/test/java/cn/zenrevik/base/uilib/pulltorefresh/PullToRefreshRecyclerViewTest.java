/*
 * Lays out a pull-to-refresh list at 480 by 800 in a live activity and drags on it with synthetic
 * touches to see when a refresh starts. Every refresh listener call adds its argument to one list,
 * so the assertions see both how many refreshes fired and with which value. A long downward pull
 * in mode 1 refreshes once and stays refreshing until completed. A short pull, an upward drag or
 * mode 4 starts none.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    private final List<Integer> refreshes = new ArrayList<>();

    private PullToRefreshRecyclerView newView(int mode) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView view = new PullToRefreshRecyclerView(activity, mode);
        // RecyclerView skips layout without a layout manager, so one is set before measuring.
        view.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
        view.setOnRefreshListener(refreshes::add);
        activity.setContentView(view);
        // Exact measure and layout give the view real bounds, since touches are dispatched
        // directly without a frame ever being drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static void drag(View view, float... ys) {
        long t = SystemClock.uptimeMillis();
        // Every event shares one down time, moves follow 10 ms apart and the up comes at 100 ms,
        // all at x 100.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    @Test
    public void pullFromTheTopRefreshesUntilComplete() {
        PullToRefreshRecyclerView view = newView(1);

        // From 10 down to 700 is a 690-pixel pull, far beyond the 35-pixel pull that does nothing
        // in the other test.
        drag(view, 10, 60, 300, 700);

        // Exactly one refresh fired, with 1 as its argument.
        assertEquals(List.of(1), refreshes);
        assertTrue(view.isRefreshing());
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
    }

    @Test
    public void shortPullUpwardPullOrDisabledModeDoNotRefresh() {
        PullToRefreshRecyclerView view = newView(1);
        drag(view, 10, 40, 45);
        // Moving from 700 up to 10 is an upward drag, which does not trigger a refresh from the
        // top.
        drag(view, 700, 400, 10);
        PullToRefreshRecyclerView disabled = newView(4);
        drag(disabled, 10, 60, 300, 700);

        assertTrue(refreshes.isEmpty());
        assertFalse(view.isRefreshing());
        assertFalse(disabled.isRefreshing());
    }
}
