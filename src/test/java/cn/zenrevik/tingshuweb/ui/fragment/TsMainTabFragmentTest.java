/*
 * Checks the main tab page that MainActivity's controller holds at index 0. The first test reads
 * the default pager of five tabs, then taps the search icon and checks that the search page opens
 * with the hint word. The second test saves a two-entry tab order under key_is_main_tab and
 * notifies the main-tab-bar observers. It then checks that the page rebuilt its pager, titles,
 * current id and id-to-index map from that saved order.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.core.observers.MainTabBarObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.fragment.search.TsSearchHomeFragment;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TsMainTabFragmentTest {

    @Test
    public void theMainScreenShowsTheTabsAndTheSearchButtonOpensTheSearchPageWithTheTabsWord() {
        // The idle runs work posted during setup so the tab page's view and pager exist before
        // they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TsMainTabFragment page = (TsMainTabFragment) activity.getMainControll().getTabFragment(0);
        PagerAdapter tabs = ((ViewPager) page.getView().findViewById(R.id.pager)).getAdapter();
        // Five tabs come from the default order, with 推荐 first.
        assertEquals(5, tabs.getCount());
        assertEquals("推荐", tabs.getPageTitle(0));

        page.getView().findViewById(R.id.iv_search).performClick();
        // The search page is opened through the navigator, so the posted work must run before the
        // top page is read.
        ShadowLooper.idleMainLooper();
        TsSearchHomeFragment search = (TsSearchHomeFragment) FragmentNavigator.getInstance().getTopFragment();
        assertEquals("盗墓笔记", ((EditText) search.getView().findViewById(R.id.search_input)).getHint().toString());
    }

    @Test
    public void aSavedTabOrderRebuildsTheTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TsMainTabFragment page = (TsMainTabFragment) activity.getMainControll().getTabFragment(0);

        // The saved order lists id 110 (评书) before id 101 (推荐); each entry's url field holds
        // nested JSON as an escaped string.
        ConfigStore.setString("", "key_is_main_tab", "{\"sortList\":["
                + "{\"id\":110,\"name\":\"评书\",\"digest\":\"weex\",\"url\":\"{\\\"page\\\":\\\"CategoryPage.js\\\"}\"},"
                + "{\"id\":101,\"name\":\"推荐\",\"digest\":\"weex\",\"url\":\"{\\\"page\\\":\\\"index.js\\\"}\"}]}", false);
        // Tells the registered main-tab-bar observers that the order changed; the idle afterwards
        // runs any work this posts to the main thread.
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_MAIN_TAB_BAR_OBSERVER,
                new ObserverManager.ObserverCallback<MainTabBarObserver>() {
                    @Override
                    public void call() {
                        ob.onMainTabBarChanged();
                    }
                });
        ShadowLooper.idleMainLooper();

        // The adapter is read again because the rebuild may give the pager a new one.
        PagerAdapter tabs = ((ViewPager) page.getView().findViewById(R.id.pager)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("评书", tabs.getPageTitle(0));
        // The first entry of the saved order becomes the current page, and id 101 maps to index 1.
        assertEquals(110, page.getCurrentFragmentId());
        assertTrue(page.pageIdIndex(101) == 1);
        // The pager shows the rebuilt pages, not the ones it held before.
        assertTrue(page.getCurrentFragment().isAdded());
    }
}
