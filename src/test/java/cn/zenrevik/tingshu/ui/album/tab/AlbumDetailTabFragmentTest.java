/*
 * Robolectric tests of the album detail page against a local HTTP server. /album/detail returns a
 * head with two TEXT rich items and one tag. /album/similar returns a thirty-first album when the
 * query contains page=2, and the similarFirstPage field otherwise. Both routes record their
 * queries. openAlbum7 opens album 7, switches to the similar-albums tab and polls until both loads
 * have shown. The tests then check the header and the folding introduction, subscribing to and
 * opening a similar album, and a request for the next similar page once the list is scrolled to
 * its end.
 */
package cn.zenrevik.tingshu.ui.album.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.widget.DetailExpandableTextView;
import cn.zenrevik.tingshu.ui.album.widget.RichTextView;
import cn.zenrevik.tingshu.ui.album.widget.TagLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTabFragmentTest {
    private HttpServer server;
    /**
     * Server threads write this list while the test's polling loops read it, hence the
     * copy-on-write list.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    /** The similar albums' first page; a second page holds the thirty-first album. */
    private String similarFirstPage = "{\"list\":[{\"id\":8,\"name\":\"球状闪电\",\"author\":\"刘慈欣\"}],\"total\":1}";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Records the query, then always answers the same album 7 head with two text paragraphs
        // and the tag list.
        server.createContext("/album/detail", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = ("{\"id\":7,\"name\":\"三体\",\"author\":\"刘慈欣\",\"richItems\":["
                    + "{\"type\":\"TEXT\",\"text\":\"第一段\"},{\"type\":\"TEXT\",\"text\":\"第二段\"}],"
                    + "\"tagList\":[{\"name\":\"科幻\"}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The field similarFirstPage is read on each request, so a test may replace it before it
        // opens the page.
        server.createContext("/album/similar", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            // Page 2 says total 31 and holds only album 131; any other page gets the current
            // first-page body.
            byte[] body = (query.contains("page=2") ? "{\"list\":[{\"id\":131,\"name\":\"第三十一\"}],\"total\":31}"
                    : similarFirstPage).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        UrlUtils.setHost("http://localhost:" + server.getAddress().getPort(), "url");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Reads the fragments from the activity's static instance, so no activity has to be passed in.
     */
    private static Fragment top() {
        List<Fragment> pages = MainActivity.getInstance().getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /**
     * The local name is set to a different string than the server's, so the header asserts prove
     * that the server's answer replaced it.
     */
    private static Fragment openAlbum7() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fresco.initialize(activity);
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(7);
        album.setName("三");
        AccountLoginLauncher.openAlbum(album, null);
        ShadowLooper.idleMainLooper();
        Fragment page = top();
        // The similar albums are the second tab.
        ((ViewPager) page.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        TextView author = page.getView().findViewById(R.id.album_detail_author);
        RecyclerView similar = page.getView().findViewById(R.id.recycler_view);
        // Polls up to 600 times at 50 ms, about 30 seconds, until the server's author is shown and
        // the similar list is visible. It returns even on timeout and leaves the failure to the
        // callers' asserts.
        for (int i = 0; i < 600 && !("刘慈欣".equals(author.getText().toString()) && similar.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    @Test
    public void openAlbumShowsTheServersHeadAndItsIntroductionUnfolds() throws Exception {
        View page = openAlbum7().getView();
        // The detail request carries only the album id.
        assertTrue(queries.contains("albumId=7"));
        assertEquals("三体", ((TextView) page.findViewById(R.id.album_detail_name)).getText().toString());
        // Both the head's name and the title bar show the server's name.
        assertEquals("三体", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());

        // The introduction starts folded, as a single DetailExpandableTextView child.
        RichTextView intro = page.findViewById(R.id.album_detail_intro);
        assertTrue(intro.getChildAt(0) instanceof DetailExpandableTextView);
        // Unfolding fills ll_content with one TextView per TEXT rich item, in the server's order,
        // followed by a TagLayout for the tags.
        intro.getChildAt(0).findViewById(R.id.ll_unexpand).performClick();
        LinearLayout content = intro.findViewById(R.id.ll_content);
        assertEquals("第一段", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("第二段", ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals("科幻", ((TagLayout) content.getChildAt(2)).getTags().get(0));

        // Folding returns the introduction to its single expandable child.
        intro.findViewById(R.id.ll_expand).performClick();
        assertEquals(1, intro.getChildCount());
        assertTrue(intro.getChildAt(0) instanceof DetailExpandableTextView);
    }

    @Test
    public void theSimilarAlbumsSubscribeAndOpenTheirPage() throws Exception {
        Fragment page = openAlbum7();
        // The first similar request asks for page 1 with 30 albums per page.
        assertTrue(queries.contains("albumId=7&page=1&size=30"));
        RecyclerView similar = page.getView().findViewById(R.id.recycler_view);
        similar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        similar.layout(0, 0, 1080, 1920);
        View row = similar.getChildAt(0);
        assertEquals("球状闪电", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // Subscribing stores album 8 with the title from the similar list entry.
        row.findViewById(R.id.ll_subscribe).performClick();
        ShadowLooper.idleMainLooper();
        List<BookBean> subscriptions = SubscribeManager.getInstance().getSubscriptions();
        assertEquals(8, subscriptions.get(0).mBookId);
        assertEquals("球状闪电", subscriptions.get(0).mTitle);
        // A new measure and layout pass rebinds the row so that it shows the subscribed text.
        similar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        similar.layout(0, 0, 1080, 1920);
        row = similar.getChildAt(0);
        assertEquals(activity().getString(R.string.subscribed), ((TextView) row.findViewById(R.id.tv_subscribe)).getText().toString());
        // A second click on the same button removes the subscription, leaving the list empty.
        row.findViewById(R.id.ll_subscribe).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SubscribeManager.getInstance().getSubscriptions().isEmpty());

        // Clicking the row itself opens a new detail page on top, a different instance from the
        // first.
        similar.layout(0, 0, 1080, 1920);
        similar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top() instanceof AlbumDetailTabFragment);
        assertTrue(top() != page);
    }

    @Test
    public void theSimilarAlbumsScrolledToTheirEndAskForTheNextPageWhileTheServerHasMore() throws Exception {
        // Builds 30 albums with ids 100 to 129, a full first page of 30; with total 31, one album
        // is still left on the server.
        StringBuilder albums = new StringBuilder();
        for (int id = 100; id < 130; id++) {
            albums.append(id == 100 ? "" : ",").append("{\"id\":").append(id).append(",\"name\":\"书").append(id).append("\"}");
        }
        // Set before the page opens, so the first similar request gets this body.
        similarFirstPage = "{\"list\":[" + albums + "],\"total\":31}";
        Fragment page = openAlbum7();
        RecyclerView similar = page.getView().findViewById(R.id.recycler_view);
        similar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        similar.layout(0, 0, 1080, 1920);
        // Scrolls to the last of the 30 rows, then lays out again so the list actually reaches its
        // end.
        similar.scrollToPosition(similar.getAdapter().getItemCount() - 1);
        similar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        similar.layout(0, 0, 1080, 1920);
        // Polls for up to about 10 seconds for the page 2 request, with the same size of 30.
        for (int i = 0; i < 200 && !queries.contains("albumId=7&page=2&size=30"); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(queries.contains("albumId=7&page=2&size=30"));
    }

    /**
     * Returns the activity's static instance, used here to read string resources.
     */
    private static MainActivity activity() {
        return MainActivity.getInstance();
    }
}
