/*
 * Checks that the similar button on a history row opens SimilarDialog. The dialog should request
 * albums like that row's book from a local server, list the reply, and subscribe an album when it
 * is tapped. A dialog rebuilt from its arguments alone must request the same album again. setUp
 * starts the server, which records every request's query, points the API host at it and builds
 * MainActivity; tearDown stops the server. The play call at the start of the test gives the
 * history list a row for the book, and that row's button is the one tapped.
 */
package cn.zenrevik.tingshu.ui.similar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.core.mod.manager.UserManager;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendPresenter;
import cn.zenrevik.tingshu.ui.local.recent.HistoryTingshuFragment;

import com.sun.net.httpserver.HttpServer;

import lib.app.data.net.api.bean.AlbumInfo2;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimilarDialogTest {
    private HttpServer server;
    /**
     * Request query strings in arrival order: index 0 comes from the first dialog, index 1 from
     * the restored one.
     */
    private final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/album/similar", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // Every request gets the same single-album reply: id 31, which the subscription check
            // uses.
            byte[] body = "{\"total\":1,\"list\":[{\"id\":31,\"name\":\"三体\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        UrlUtils.setHost("http://localhost:" + server.getAddress().getPort(), "url");
        ConfigStore.setString(MyListenRecommendPresenter.SECTION, MyListenRecommendPresenter.KEY_SERVER, "http://localhost:1/none", true);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Runs the main-looper tasks that are due now.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHistoryRowsSimilarButtonShowsTheAlbumsLikeItAndOneCanBeSubscribed() throws Exception {
        BookBean book = new BookBean();
        book.mBookId = 703;
        book.mTitle = "Book";
        ChapterBean chapter = new ChapterBean();
        chapter.mRid = 7031;
        chapter.mName = "Chapter one";
        // Played from position 1000 ms with no file path set.
        UserManager.getPlayControl().play(book, chapter, 1000);
        AccountLoginLauncher.open(HistoryTingshuFragment.getInstance(null));
        idle();
        RecyclerView history = FragmentNavigator.getInstance().getTopFragment().getView().findViewById(R.id.tingshu_history_rv);
        history.getChildAt(1).findViewById(R.id.similar).performClick();
        idle();

        SimilarDialog page = (SimilarDialog) FragmentNavigator.getInstance().getTopFragment();
        RecyclerView list = page.getView().findViewById(R.id.simple_list_recycler);
        // Waits up to 600 rounds of 50 ms, about 30 s, until the adapter exists and holds at least
        // one row.
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            idle();
        }
        // albumId 703 is the played book's id, and paging starts at 1. The full query list serves
        // as the failure message.
        assertTrue(queries.toString(), queries.get(0).startsWith("albumId=703&page=1"));
        List<AlbumInfo2> rows = ((SimilarAdapter) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        assertEquals("三体", rows.get(0).getName());

        // Tapping subscribe should mark album 31 in SubscribeManager and also flag the row bean,
        // as the two asserts below check.
        list.getChildAt(0).findViewById(R.id.ll_subscribe).performClick();
        idle();
        assertTrue(SubscribeManager.getInstance().isSubscribed(31));
        assertTrue(rows.get(0).isSubscribed());

        // made again by the system, as after a rotation: only its arguments are kept
        SimilarDialog restored = new SimilarDialog();
        restored.setArguments(page.getArguments());
        AccountLoginLauncher.open(restored);
        // Waits until the server has seen a second request.
        for (int i = 0; i < 600 && queries.size() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(queries.toString(), queries.get(1).startsWith("albumId=703&page=1"));
    }
}
