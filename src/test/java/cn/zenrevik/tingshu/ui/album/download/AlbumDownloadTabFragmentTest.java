/*
 * Robolectric tests that drive the album page and its download tab against a local HTTP server.
 * setUp serves the album detail, a two-chapter programme list and a four-byte audio file, and
 * points UrlUtils at that server. The first test opens album 7 and waits for its programme list.
 * It then clicks the batch button and picks the first chapter on the second tab. After starting
 * the download, it checks that the download manager finished a four-byte file for chapter 701 and
 * holds no task for 702. The second test rebuilds the choose tab the way a restore would and
 * checks that it still loads both chapters.
 */
package cn.zenrevik.tingshu.ui.album.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.uilib.pulltorefresh.PullToRefreshRecyclerView;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.download.DownloadState;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.download.choose.DownloadChooseFragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sun.net.httpserver.HttpServer;

import app.core.mod.manager.UserManager;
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

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AlbumDownloadTabFragmentTest {
    /**
     * Created in each setUp and stopped in tearDown, so every test gets its own server and port.
     */
    private HttpServer server;

    /**
     * Every request to path gets status 200 and the same fixed body; the body's length is sent as
     * the content length, so the client reads exactly those bytes.
     */
    private void answer(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back on the next line to
        // build the host string.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String host = "http://localhost:" + server.getAddress().getPort();
        answer("/album/detail", "{\"id\":7,\"name\":\"三体\"}".getBytes(StandardCharsets.UTF_8));
        // Only chapter 701 carries a play URL, and it points back at the /audio route on this same
        // server.
        answer("/album/programs", ("{\"total\":2,\"sortType\":3,\"list\":["
                + "{\"mRid\":701,\"mRid2\":701,\"mIndex\":1,\"mName\":\"第一集\",\"mHasVideo\":true,\"mPlayUrl\":\"" + host + "/audio/701.mp3\"},"
                + "{\"mRid\":702,\"mRid2\":702,\"mIndex\":2,\"mName\":\"第二集\",\"mHasVideo\":false}]}").getBytes(StandardCharsets.UTF_8));
        // Four bytes, so a completed download of chapter 701 must leave a file of length 4.
        answer("/audio/701.mp3", new byte[]{1, 2, 3, 4});
        server.start();
        // Sends the app's requests to this server; it runs before any test opens a page, so the
        // first album request already hits these routes.
        UrlUtils.setHost(host, "url");
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Polls up to 1500 times at 20 ms, about 30 seconds in all. Each round drains the main looper
     * so that results posted from network threads reach the views. The final assert makes a
     * timeout fail the test instead of letting it go on.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The page opened last is the last fragment in the manager's list; this throws if the list is
     * empty.
     */
    private static Fragment top(MainActivity activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    /**
     * The list creates its row views only on measure and layout, so getChildAt returns null until
     * this pass on a 1080x1920 frame.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theProgrammeTabsBatchButtonOpensTheDownloadTabWhereAChosenChapterIsDownloaded() throws Exception {
        // The download writes to external storage, so the permission is granted before anything
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fresco.initialize(activity);
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(7);
        // Only the id is set; the name and chapters come from the server's /album/detail and
        // /album/programs answers.
        AccountLoginLauncher.openAlbum(album, null);
        ShadowLooper.idleMainLooper();
        View albumPage = top(activity).getView();
        RecyclerView programs = ((PullToRefreshRecyclerView) albumPage.findViewById(R.id.content_recycler_view)).getRefreshableView();
        // Waits until the programme list holds more than two items, which happens once the
        // programs response has been bound.
        await(() -> programs.getAdapter().getItemCount() > 2);

        // The batch button pushes the download tab page on top, which the next assert checks.
        albumPage.findViewById(R.id.ll_batch).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top(activity) instanceof AlbumDownloadTabFragment);
        View page = top(activity).getView();
        ViewPager pager = page.findViewById(R.id.viewpager);
        assertEquals("自选", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // instantiateItem is used to reach the fragment that the pager holds for position 1, so
        // that its list can be searched.
        RecyclerView chapters = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.recyclerView);
        // Here the adapter holds exactly the two chapters.
        await(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2);
        layout(chapters);
        // The list's parent holds the group label, the count text and the start button.
        View choose = (View) chapters.getParent();
        assertEquals("1-2", ((TextView) choose.findViewById(R.id.tv_group)).getText().toString());
        // The second chapter can't be downloaded: its row takes no click.
        assertTrue(!chapters.getChildAt(1).isEnabled());

        // Selecting row 0 (chapter 701) updates the count text to 2 in all and 1 chosen.
        chapters.getChildAt(0).performClick();
        assertEquals("共2集，已选1集", ((TextView) choose.findViewById(R.id.tv_check_num)).getText().toString());
        choose.findViewById(R.id.btn_start).performClick();
        await(() -> {
            ChapterBean task = UserManager.getDownloadMgr().getDownloadTask(701);
            return task != null && task.downloadState == DownloadState.COMPLETED;
        });
        // The file path is read from the finished task, and its length is checked against the 4
        // bytes served.
        File file = new File(UserManager.getDownloadMgr().getDownloadTask(701).mFilePath);
        assertEquals(4, file.length());
        assertEquals(null, UserManager.getDownloadMgr().getDownloadTask(702));
    }

    @Test
    public void theChooseTabThatTheSystemMakesAgainListsItsAlbumsChapters() throws Exception {
        // Only the chapter list is checked here, so no storage permission or Fresco set-up is
        // needed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(7);
        // As after a restore: the tab made with its empty constructor and given its kept arguments.
        Fragment again = new DownloadChooseFragment();
        // newInstance is used only to build the argument bundle; the fragment that is added comes
        // from the empty constructor.
        again.setArguments(DownloadChooseFragment.newInstance(album, null).getArguments());
        // commitNow attaches the fragment at once, so getView on the next line is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        RecyclerView chapters = again.getView().findViewById(R.id.recyclerView);
        // This wait is the test's only check: its final assert fails if the list never reaches two
        // chapters.
        await(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2);
    }
}
