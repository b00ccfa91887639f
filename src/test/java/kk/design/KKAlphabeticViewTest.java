/*
 * Tests that a touch on KKAlphabeticView's list selects the row under the finger, reports it once
 * to the listener and keeps it after release. The view is placed in a 480 by 800 root with a
 * height of 600 and laid out by hand, so its rows have real positions to touch.
 */
package kk.design;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KKAlphabeticViewTest {

    @Test
    public void draggingOverTheIndexSelectsTheRowUnderTheFingerAndReleaseKeepsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KKAlphabeticView index = new KKAlphabeticView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 600));
        activity.setContentView(root);
        List<String> selected = new ArrayList<>();
        // Records the text of each selected item, or null when the listener gets no item.
        index.setListener((item, fromCode) -> selected.add(item == null ? null : item.text));
        // The test expects the child at index 2 to be the row for B, with a single letter as its
        // text rather than the full word.
        index.setAlphaIndexer("#", "Apple", "Banana", "Cherry");
        ShadowLooper.idleMainLooper();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        View rowB = index.recyclerView.getChildAt(2);
        // Touching the vertical middle of that row, 5 px in from the left, keeps the point inside
        // it whatever height the rows get.
        float y = rowB.getTop() + rowB.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        index.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Down and up at the same point, 10 ms apart; the single listener call shows that the
        // release does not report the selection a second time.
        index.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, y, 0));

        assertEquals("B", index.selectedItem.text);
        assertEquals(1, selected.size());
        assertEquals("B", selected.get(0));
    }
}
