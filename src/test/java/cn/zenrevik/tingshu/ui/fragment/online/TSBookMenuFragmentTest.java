/*
 * Drives the book-menu flow against a local HTTP server: the menu list, then the books of a tapped
 * menu under that menu's subtitle, then the album page of a tapped book. Every request path is
 * recorded in asked so the test can check the query the app sent. setUp starts the server and
 * points UrlUtils at it before the activity is built. The list helper waits for each page's
 * ListView to exist. The test also checks that a second tap within the click guard's window is
 * ignored until the looper clock moves on.
 */
package cn.zenrevik.tingshu.ui.fragment.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.tab.AlbumDetailTabFragment;

import com.sun.net.httpserver.HttpServer;

import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TSBookMenuFragmentTest {
    private HttpServer server;
    /**
     * Request URIs, path plus query, in arrival order. The handlers fill it from the server's
     * threads.
     */
    private final List<String> asked = new ArrayList<>();

    /**
     * Registers a handler that records the request URI and always answers 200 with the given JSON
     * as UTF-8.
     */
    private void serve(String path, String answer) {
        server.createContext(path, exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        serve("/bookmenu/list", "{\"list\":[{\"id\":5,\"title\":\"悬疑\"}]}");
        serve("/bookmenu/books", "{\"SubTitle\":\"夜里听\",\"bookList\":[{\"albumid\":41,\"name\":\"鬼吹灯\"},{\"albumid\":42,\"name\":\"盗墓笔记\"}]}");
        server.start();
        UrlUtils.setHost("http://localhost:" + server.getAddress().getPort(), "url");
        // Refreshes the cached network state so pages treat the device as online before they
        // request anything.
        NetworkStateUtil.refreshNetworkState(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 600 times at 50 ms, about 30 seconds, until the page has a view holding the
     * list. It returns null on timeout, and the caller then fails with a NullPointerException.
     */
    private static ListView list(Fragment page) throws Exception {
        ListView list = null;
        for (int i = 0; i < 600 && list == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            list = page.getView() == null ? null : page.getView().findViewById(R.id.listview);
        }
        // One more drain after the list appears, so an adapter update posted with it is applied
        // before counting.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aMenuOpensItsBooksUnderItsSubtitleAndABookOpensItsAlbum() throws Exception {
        AccountLoginLauncher.open(TSBookMenuFragment.newInstance("分类", null));
        ListView menus = list(FragmentNavigator.getInstance().getTopFragment());
        // The single entry from /bookmenu/list, the one with id 5.
        assertEquals(1, menus.getAdapter().getCount());
        menus.performItemClick(menus.getChildAt(0), 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Fragment books = FragmentNavigator.getInstance().getTopFragment();
        assertTrue(books instanceof TSBookMenuListFragment);
        ListView list = list(books);
        // The menu's id 5 becomes the id query parameter of the books request.
        assertTrue(asked.toString(), asked.contains("/bookmenu/books?id=5"));
        // Three rows: a subtitle header, then the two books.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("夜里听", ((TextView) list.getChildAt(0).findViewById(R.id.menu_list_subtitle)).getText().toString());
        assertEquals("鬼吹灯", ((TextView) list.getChildAt(1).findViewById(R.id.item_title_tv)).getText().toString());

        // a tap within half a second of the last one is refused (ClickGuard)
        list.performItemClick(list.getChildAt(2), 2, 2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof TSBookMenuListFragment);
        // Moving the clock one second takes it past the half-second guard, so the next tap is
        // accepted.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.performItemClick(list.getChildAt(2), 2, 2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlbumDetailTabFragment album = (AlbumDetailTabFragment) FragmentNavigator.getInstance().getTopFragment();
        // Row 2 is the second book, whose albumid 42 travels to the album page in its arguments.
        assertEquals(42, ((AlbumInfo2) album.getArguments().getSerializable(AlbumDetailTabFragment.KEY_ALBUM)).getId());
    }
}
