/*
 * Checks, under Robolectric, when a PageMoment subclass reports a page as interactive. Each test
 * hands it a laid-out view through onDataReady, draws that view onto a bitmap canvas, runs the
 * main looper so queued work can happen, and then reads the timestamps Recorder collected. The
 * three tests cover three cases: a single report per moment, a maintain delay that postpones the
 * report without changing its timestamp, and a finished activity whose view is skipped unless a
 * dispatch is forced.
 */
package page.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PageMomentTest {

    /**
     * Collects every onPageInteractiveReady timestamp in arrival order, so the tests can count
     * reports and compare their times.
     */
    static class Recorder extends PageMoment {
        final List<Long> ready = new ArrayList<>();

        Recorder(Fragment fragment, long maintain) {
            super(fragment, maintain);
        }

        @Override
        public void onPageInteractiveReady(long timestamp) {
            ready.add(timestamp);
        }
    }

    /**
     * Sets the frame as the activity's content and forces a 100 by 100 measure and layout, so the
     * view is attached and has non-zero bounds before it is drawn.
     */
    private static FrameLayout shownView(FragmentActivity activity) {
        FrameLayout view = new FrameLayout(activity);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        return view;
    }

    private static void draw(View view) {
        // Drawing into a throwaway 100 by 100 bitmap runs the view's draw pass, which is the event
        // the moment is expected to react to.
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    /** The page is interactive once the data view is first drawn, and only once. */
    @Test
    public void firstDrawOfDataViewMakesPageInteractive() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout view = shownView(activity);
        Recorder moment = new Recorder(new Fragment(), 0);

        moment.onDataReady(view);
        assertTrue(moment.ready.isEmpty());
        draw(view);
        // Runs the queued main-looper work so that any report posted from the draw is delivered
        // before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, moment.ready.size());
        assertTrue(moment.ready.get(0) > 0);

        // A second data view or a forced dispatch reports nothing more.
        moment.onDataReady(view);
        // Passing true forces a dispatch; like the second onDataReady and the second draw, it is
        // expected to add nothing once a report has been made.
        moment.dispatchPageInteractiveReady(true);
        draw(view);
        assertEquals(1, moment.ready.size());
    }

    /** With a maintain time the report waits that long but keeps the draw's time. */
    @Test
    public void maintainDelaysReportButKeepsDrawTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout view = shownView(activity);
        Recorder moment = new Recorder(new Fragment(), 500);

        moment.onDataReady(view);
        draw(view);
        // Read right after the draw while Robolectric's clock stands still, so it equals the draw
        // time the delayed report must carry.
        long drawn = SystemClock.elapsedRealtime();
        // Advancing 499 ms, one short of the 500 ms maintain time, must leave the report pending;
        // the next 2 ms pass the 500 mark and deliver it.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertTrue(moment.ready.isEmpty());
        ShadowLooper.idleMainLooper(2, TimeUnit.MILLISECONDS);
        assertEquals(List.of(drawn), moment.ready);
    }

    /** A finishing activity's view is not tracked; only a forced dispatch reports then. */
    @Test
    public void finishingActivityIsNotTracked() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout view = shownView(activity);
        // The activity finishes before onDataReady, so the moment is expected to skip the view and
        // the draw below yields no report.
        activity.finish();
        Recorder moment = new Recorder(new Fragment(), 0);

        moment.onDataReady(view);
        draw(view);
        ShadowLooper.idleMainLooper();
        assertTrue(moment.ready.isEmpty());
        // The forced dispatch is the only path that reports here, giving exactly one entry.
        moment.dispatchPageInteractiveReady(true);
        assertEquals(1, moment.ready.size());
    }
}
