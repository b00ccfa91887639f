/*
 * Feeds synthetic touches straight to a double-click image view and counts the single and double
 * clicks its listener reports. A tap is a down and an up at one point and time. Two taps in a row
 * count as one double click. A lone tap is reported as a single click only after a wait, and a
 * press that moves far enough before release counts as neither.
 */
package cn.zenrevik.base.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickImageViewTest {
    private DoubleClickImageView view;
    private int single;
    private int doubled;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fresco.initialize(activity);
        view = new DoubleClickImageView(activity);
        view.setDoubleClickListener(new DoubleClickImageView.DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                single++;
            }

            @Override
            public boolean onDoubleClick(View v) {
                // Returning true reports the double click as handled.
                doubled++;
                return true;
            }
        });
    }

    private void tap() {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void twoQuickTapsAreOneDoubleClickAndALoneTapASingleClickAfterTheWait() throws Exception {
        tap();
        tap();
        // Sleeping past the wait and then idling lets any delayed single click surface, so single
        // staying at 0 shows that the pair produced only the double click.
        Thread.sleep(450);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, doubled);
        assertEquals(0, single);

        tap();
        // the lone tap's click comes from the view's timer thread after its wait
        long until = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds and idles the main looper each time, because the click is
        // posted from another thread and may miss any single idle.
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (single == 0 && System.currentTimeMillis() < until);
        assertEquals(1, single);
        assertEquals(1, doubled);
    }

    @Test
    public void aTapThatMovesPastTheSlopIsNoClick() throws Exception {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // A 50-pixel move along x before release goes beyond the touch slop, so the up that
        // follows is not a tap.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 10, 0));
        Thread.sleep(450);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, single + doubled);
    }
}
