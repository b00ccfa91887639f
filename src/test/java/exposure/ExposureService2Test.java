/*
 * Tests for the exposure service. They check that the router hands out an ExposureService2, that a
 * shown view is reported to its listener once per page and key, and that a duration must pass with
 * the view still visible. Each test builds a real activity through Robolectric, places a 200 by
 * 200 view in it, and drives the main looper by hand, so delayed checks run at exact times.
 * Listener stores the extras of each report, and the assertions count or compare those records.
 */
package exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lordaren.modular.component.framework.ui.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.zenrevik.tingshu.sv.component.service.exposure.ExposureService;
import router.Router;
import view.exposure.ExposeType;

@RunWith(RobolectricTestRunner.class)
public class ExposureService2Test {

    /**
     * A minimal fragment: a fresh instance is enough for the service to treat it as another page,
     * as the last step of the first test shows.
     */
    public static class Page extends BaseFragment {
        @Override
        public String getPageName() {
            return "page";
        }
    }

    /**
     * Stores each call's extras as a list, so a report with "id" and 7 becomes [id, 7] and can be
     * compared with List.of.
     */
    static class Listener implements ExposureListener {
        final List<List<Object>> calls = new ArrayList<>();

        @Override
        public void onExposure(@NonNull Object[] extras) {
            calls.add(Arrays.asList(extras));
        }
    }

    private static View shownView() {
        // as MainApplication does at its start
        core.AppContextHolder.setApplicationContext(RuntimeEnvironment.getApplication());
        // The view must sit in a resumed activity with its layout done before the service can see
        // it as shown; idling the main looper runs the pending layout pass.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        root.addView(view, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** The router serves the exposure service; a shown view is reported once per page and key. */
    @Test
    public void routedServiceReportsShownViewOncePerPageAndKey() {
        Router.init(RuntimeEnvironment.getApplication());
        ExposureService service = ExposureService.Companion.getExposureService();
        assertTrue(service instanceof ExposureService2);

        View view = shownView();
        Page page = new Page();
        Listener listener = new Listener();
        // The trailing "id" and 7 are the extras handed back to the listener. The listener is held
        // only through a WeakReference, and the local variable keeps it alive for the test.
        service.reportExposure(page, view, "card", ExposeType.defaultType(), new WeakReference<>(listener), "id", 7);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(List.of("id", 7)), listener.calls);

        // Same page and key: this call is dropped, so the count stays at one even though its
        // extras differ.
        service.reportExposure(page, view, "card", ExposeType.defaultType(), new WeakReference<>(listener), "again");
        ShadowLooper.idleMainLooper();
        assertEquals(1, listener.calls.size());

        // Another page reports the same key again.
        service.reportExposure(new Page(), view, "card", ExposeType.defaultType(), new WeakReference<>(listener), "other");
        ShadowLooper.idleMainLooper();
        assertEquals(2, listener.calls.size());
    }

    /** A duration is waited out; a view hidden meanwhile is not reported. */
    @Test
    public void durationMustHoldAndHiddenViewIsNotReported() {
        ExposureService2 service = new ExposureService2();
        View view = shownView();
        Listener listener = new Listener();
        service.reportExposure(new Page(), view, "held", ExposeType.defaultType().withDuration(1000), new WeakReference<>(listener));
        // After 999 ms the 1000 ms duration has not run out, so nothing is reported; one more
        // millisecond reaches it exactly.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertTrue(listener.calls.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, listener.calls.size());

        View hidden = shownView();
        Listener other = new Listener();
        service.reportExposure(new Page(), hidden, "gone", ExposeType.defaultType().withDuration(1000), new WeakReference<>(other));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Hiding the view halfway means the check at the end of the duration finds it not shown,
        // and the further 2000 ms of idling brings no report.
        hidden.setVisibility(View.GONE);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(other.calls.isEmpty());
    }
}
