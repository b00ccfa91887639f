/*
 * Runs the KSing base pages on the main screen and checks what they show. A local page does its
 * load off the main thread, then swaps its loading view for the content or a tip. contentOf waits
 * for that swap by alternating main-looper idles with short sleeps. The tab page builds one tab
 * per entry of its page map and keeps tab selection and pager position in step.
 */
package cn.zenrevik.sing.ui.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.utils.pageindicator.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class KSingFragmentsTest {

    /** A local page whose background load is the given work. */
    public static class LocalPage extends KSingLocalFragment<String> {
        /**
         * Set before the page is shown. executeInBackground calls it off the main thread, so its
         * result or exception decides what the page shows.
         */
        Callable<String> load;

        @Override
        protected String executeInBackground() throws Exception {
            return load.call();
        }

        @Override
        public View onCreateContentView(LayoutInflater inflater, ViewGroup container, String data) {
            // The loaded string becomes the whole content view, so the test can read it back
            // directly.
            TextView view = new TextView(container.getContext());
            view.setText(data);
            return view;
        }
    }

    public static class TabPage extends KSingTabFragment {
        @Override
        protected LinkedHashMap<String, Fragment> giveMePagerFragments() {
            // A LinkedHashMap keeps insertion order, so 作品 is tab 0 and 合唱 is tab 1.
            LinkedHashMap<String, Fragment> pages = new LinkedHashMap<>();
            pages.put("作品", new Fragment());
            pages.put("合唱", new Fragment());
            return pages;
        }
    }

    /**
     * Tries at most 3000 rounds of idle plus a 10 ms sleep, about 30 s, and returns the
     * container's first child once it holds no loading view. A page that never finishes fails with
     * an AssertionError.
     */
    private static View contentOf(KSingBaseFragment<?> page) throws InterruptedException {
        FrameLayout container = page.getContentContainer();
        for (int i = 0; i < 3000; i++) {
            ShadowLooper.idleMainLooper();
            View shown = container.getChildCount() > 0 ? container.getChildAt(0) : null;
            if (shown != null && shown.findViewById(R.id.player_loading) == null) {
                return shown;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the page showed no result of its load");
    }

    private static LocalPage showLocalPage(Callable<String> load) {
        LocalPage page = new LocalPage();
        page.load = load;
        FragmentNavigator.getInstance().showFragment(page);
        // The idle commits the fragment transaction, so the page is created and starts its load.
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void aLocalPageOnTheMainScreenShowsWhatItsBackgroundLoadGives() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        LocalPage page = showLocalPage(() -> "我的作品");

        View content = contentOf(page);
        assertEquals("我的作品", ((TextView) content).getText().toString());
    }

    @Test
    public void anEmptyResultOrAFailedLoadShowsItsTip() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        LocalPage empty = showLocalPage(() -> {
            // EmptyDataException signals an empty result, which is shown with the list_empty tip.
            throw new KSingBaseFragment.EmptyDataException();
        });
        KwTipView emptyTip = contentOf(empty).findViewById(R.id.kw_tip_view);
        assertEquals(activity.getString(R.string.list_empty), emptyTip.getTopTextTip().getText().toString());

        LocalPage failed = showLocalPage(() -> {
            // Any other exception from the load shows the ksing_local_fail tip instead.
            throw new IllegalStateException("no disk");
        });
        KwTipView failTip = contentOf(failed).findViewById(R.id.kw_tip_view);
        assertEquals(activity.getString(R.string.ksing_local_fail), failTip.getTopTextTip().getText().toString());
    }

    @Test
    public void aTabPageShowsOneTabPerPageAndFollowsThePager() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        TabPage page = new TabPage();
        FragmentNavigator.getInstance().showFragment(page);
        ShadowLooper.idleMainLooper();
        View content = contentOf(page);

        TabPageIndicator indicator = page.getIndicator();
        // The indicator's first child holds the tab views.
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("合唱", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        // Clicking the second tab moves the pager to item 1, and the selection moves with it.
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = content.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, page.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
