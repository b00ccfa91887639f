/*
 * Robolectric test of the album programme tab against a local HTTP server that records the raw
 * query of every request. The test binds LocalService and RemoteService through Robolectric's
 * shadow and waits until ServiceMgr reports a connection. It then opens album 7 and waits for the
 * two chapters. Next it checks the paging and sort query, the second row's title and formatted
 * duration, and the sort label. Finally it clicks that row and checks the play control and the
 * recent entry for the album.
 */
package cn.zenrevik.tingshu.ui.album.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshRecyclerView;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.service.local.LocalService;
import cn.zenrevik.service.remote.RemoteService;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sun.net.httpserver.HttpServer;

import app.core.mod.manager.UserManager;
import app.core.tingshu.recent.RecentHelper;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProgramFragmentTest {
    private HttpServer server;
    /**
     * Holds the raw query of every request, in order of arrival, across all routes.
     */
    private final List<String> queries = new ArrayList<>();

    /**
     * Unlike the download test's helper, this one also records the request's query before it
     * answers with the JSON as UTF-8.
     */
    private void answer(String path, String json) {
        server.createContext(path, exchange -> {
            // getRawQuery returns null for a request with no query, so the list can hold null.
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        answer("/album/detail", "{\"id\":7,\"name\":\"三体\",\"author\":\"刘慈欣\"}");
        // The durations are in seconds: 125 and 3725, the latter checked as 62:05 below.
        answer("/album/programs", "{\"total\":2,\"sortType\":3,\"list\":["
                + "{\"mRid2\":701,\"mIndex\":1,\"mName\":\"第一集\",\"mDuration2\":125},"
                + "{\"mRid2\":702,\"mIndex\":2,\"mName\":\"第二集\",\"mDuration2\":3725}]}");
        server.start();
        UrlUtils.setHost("http://localhost:" + server.getAddress().getPort(), "url");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 1500 times at 20 ms while draining the main looper, then asserts, so a timeout
     * fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Registers the binder with Robolectric so that binding to an Intent for that service class
     * connects to it; the intent names the component explicitly.
     */
    private static void bindable(Application app, Class<?> service, android.os.IBinder binder) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
    }

    @Test
    public void theProgrammeTabListsTheServersChaptersAndAClickPlaysOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each binder comes from a real service instance that Robolectric creates, with onBind
        // called directly.
        bindable(app, LocalService.class, Robolectric.buildService(LocalService.class).create().get().onBind(null));
        bindable(app, RemoteService.class, Robolectric.buildService(RemoteService.class).create().get().onBind(null));
        // The binding completes on the main looper, so the test waits for isConnected before it
        // opens any page.
        ServiceMgr.connect(null);
        await(ServiceMgr::isConnected);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fresco.initialize(activity);
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(7);
        AccountLoginLauncher.openAlbum(album, null);
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        View page = pages.get(pages.size() - 1).getView();
        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.content_recycler_view)).getRefreshableView();
        // getData counts only the chapters, so here the wait is for exactly 2.
        await(() -> ((ProgramAdapter) list.getAdapter()).getData().size() == 2);
        // The first page of 50, in the order kept for the album (none yet: newest first).
        assertTrue(queries.contains("albumId=7&page=0&size=50&sort=-1"));
        // The rows exist as children only after this 1080x1920 measure and layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 1 is the row for chapter 702.
        View row = list.getChildAt(1);
        assertEquals("第二集", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // 3725 seconds is 62 minutes (3720) plus 5 seconds, shown as 62:05.
        assertEquals("62:05", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        // The server's order (3, oldest first) is the album's from now on.
        assertEquals("正序", ((TextView) page.findViewById(R.id.tv_sort)).getText().toString());

        // Clicking the row plays that chapter, as the next three asserts show.
        row.performClick();
        ChapterBean playing = UserManager.getPlayControl().getCurrentChapter();
        assertEquals(702, playing.mRid2);
        assertEquals(7, UserManager.getPlayControl().getCurrentBook().mBookId);
        // The recent entry for album 7 records the name of the chapter just started.
        assertEquals("第二集", RecentHelper.getInstance().getRecent(7).mNote);
    }
}
