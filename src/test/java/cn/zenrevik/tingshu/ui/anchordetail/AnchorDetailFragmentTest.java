/*
 * Robolectric tests of the anchor page against a local HTTP server. The server's address is stored
 * in ConfigStore under the presenter's section and key. The /anchor route records each query and
 * always sends the same anchor with one album. It answers status 500 when the query contains id=8
 * and 200 otherwise. One test opens anchor 7 and checks the request, the title and the album. The
 * other opens anchor 8 and checks that the error tip replaces the list.
 */
package cn.zenrevik.tingshu.ui.anchordetail;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;

import com.sun.net.httpserver.HttpServer;

import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnchorDetailFragmentTest {
    private HttpServer server;
    private final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/anchor", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            // The body is the same for both statuses, so only the status code separates the
            // failing load from the successful one.
            int status = query.contains("id=8") ? 500 : 200;
            byte[] body = ("{\"artist\":{\"id\":7,\"name\":\"Anchor\",\"desc\":\"About\"},"
                    + "\"albums\":[{\"id\":11,\"name\":\"Book\",\"playCount\":12,\"favCount\":3,\"musicCount\":30}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConfigStore.setString(AnchorDetailPresenter.SECTION, AnchorDetailPresenter.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/anchor", true);
        // Built only so that a MainActivity instance exists; open reaches it through getInstance.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Casts the top fragment to AnchorDetailFragment, so it throws if launchArtist opened anything
     * else.
     */
    private static AnchorDetailFragment open(long id) {
        ArtistInfo artist = new ArtistInfo();
        artist.setId(id);
        AccountLoginLauncher.launchArtist(artist, null);
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = MainActivity.getInstance().getSupportFragmentManager().getFragments();
        return (AnchorDetailFragment) pages.get(pages.size() - 1);
    }

    /**
     * Polls up to 600 times at 50 ms for the wanted visibility. It does not assert, so callers
     * must check the result themselves.
     */
    private static void await(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 600 && view.getVisibility() != visibility; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theAnchorPageShowsTheAnchorAndTheirAlbumsFromTheServer() throws Exception {
        AnchorDetailFragment page = open(7);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        await(list, View.VISIBLE);

        // The first request carries f=anchor, the id, page 0 and a page size of 20.
        assertEquals("f=anchor&id=7&pn=0&size=20", queries.get(0));
        KwTitleBar title = page.getView().findViewById(R.id.title_bar);
        assertEquals("Anchor", title.getMainTitleTextView().getText().toString());
        AlbumInfo album = ((AnchorDetailAdapter) list.getAdapter()).getData().get(0);
        assertEquals("Book", album.getName());
        // getPosition returns 30, the musicCount sent for this album.
        assertEquals(30, album.getPosition());
    }

    @Test
    public void aFailedLoadShowsTheErrorTip() throws Exception {
        AnchorDetailFragment page = open(8);
        View tip = page.getView().findViewById(R.id.content_tip_view);
        await(tip, View.VISIBLE);

        // Checked here because await returns even on timeout.
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.recycler_view).getVisibility());
    }
}
