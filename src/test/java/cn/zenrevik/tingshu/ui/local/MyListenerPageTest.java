/*
 * Checks the "my listen" page: its four tabs are history, downloads, subscriptions and bought, in
 * that order, and the subscription tab reacts to subscribe and unsubscribe calls. A local server
 * answers the subscription list with one album. The recommendation presenter is pointed at a
 * separate address so that it gets no answer from this server. The rows helper returns the
 * adapter's own data list, so the later assertions read the same list object after each
 * SubscribeManager change and see it update without fetching again.
 */
package cn.zenrevik.tingshu.ui.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.bought.BoughtFragment;
import cn.zenrevik.tingshu.ui.local.down.downalbum.DownloadedAlbumListFrg;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendPresenter;
import cn.zenrevik.tingshu.ui.local.recent.HistoryTingshuFragment;
import cn.zenrevik.tingshu.ui.local.subscribe.SubscribeListFragment;
import cn.zenrevik.tingshuweb.bean.FavEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;

import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyListenerPageTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // A single subscribed album, id 11, that the subscription tab shows on load.
        server.createContext("/subscribe/list", exchange -> {
            byte[] body = "{\"total\":1,\"list\":[{\"albumid\":11,\"name\":\"三体\",\"artist\":\"刘慈欣\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        UrlUtils.setHost("http://localhost:" + server.getAddress().getPort(), "url");
        // The recommendation presenter gets its own address, so this server only serves the
        // subscription request.
        ConfigStore.setString(MyListenRecommendPresenter.SECTION, MyListenRecommendPresenter.KEY_SERVER, "http://localhost:1/none", true);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 600 times at 50 ms until the adapter exists and holds at least one row. It then
     * returns the adapter's backing list itself, not a copy.
     */
    private static List<FavEntity> rows(RecyclerView list) throws Exception {
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    @Test
    public void theTabsAreTheLocalListsAndASubscriptionShowsInItsTab() throws Exception {
        AccountLoginLauncher.open(MyListenerPage.newInstance(null));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MyListenerPage page = (MyListenerPage) FragmentNavigator.getInstance().getTopFragment();
        ViewPager pager = page.getView().findViewById(R.id.viewpager_history_root);
        MyListenerPage.HistoryPagerAdapter tabs = (MyListenerPage.HistoryPagerAdapter) pager.getAdapter();
        assertEquals(4, tabs.getCount());
        assertEquals("历史", tabs.getPageTitle(0));
        assertTrue(tabs.getItem(0) instanceof HistoryTingshuFragment);
        assertEquals("下载", tabs.getPageTitle(1));
        assertTrue(tabs.getItem(1) instanceof DownloadedAlbumListFrg);
        assertEquals("订阅", tabs.getPageTitle(2));
        assertTrue(tabs.getItem(2) instanceof SubscribeListFragment);
        assertEquals("已购", tabs.getPageTitle(3));
        assertTrue(tabs.getItem(3) instanceof BoughtFragment);

        // Selecting tab 2 makes the pager create and show the subscription fragment, which then
        // loads its list.
        pager.setCurrentItem(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tabs.getItem(2).getView().findViewById(R.id.simple_list_recycler);
        List<FavEntity> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("三体", rows.get(0).mTitle);

        BookBean book = new BookBean();
        book.mBookId = 12;
        book.mTitle = "盗墓笔记";
        // A new subscription goes to the front of the shown list, which is now two entries long.
        SubscribeManager.getInstance().subscribe(book, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.size());
        assertEquals("盗墓笔记", rows.get(0).mTitle);

        // Unsubscribing id 11 removes the album from the server list and leaves only book 12.
        SubscribeManager.getInstance().unsubscribe(11, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.size());
        assertEquals(12, rows.get(0).mBookId);
    }
}
