/*
 * Runs a real download of two chapters from a local server, then goes through the downloaded-album
 * list, that album's chapter list and the delete page. Deleting one chapter must update all three
 * pages and remove its file. Each chapter's URL points at the /audio handler, which answers with
 * the request path, so a file's contents show which chapter it came from. The top helper reads the
 * last fragment in the activity's manager after idling, and the list, clickRow and names helpers
 * read the downloaded_rv list of whatever page they are given.
 */
package cn.zenrevik.tingshu.ui.local.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.mod.manager.UserManager;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.down.downalbum.DownloadedAlbumListFrg;
import cn.zenrevik.tingshu.ui.local.down.downchapter.DownloadedChapterListFrg;
import cn.zenrevik.tingshu.ui.local.down.downdel.DownloadedChapterDelFrg;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;

import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadedPagesTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The body is the path itself, such as /audio/9011, so each downloaded file holds its own
        // request path.
        server.createContext("/audio", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The recommendation presenter is sent to a path on this server that has no handler.
        ConfigStore.setString(MyListenRecommendPresenter.SECTION, MyListenRecommendPresenter.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/none", true);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a chapter whose play URL ends in its rid, so the rid can be checked against the
     * downloaded file.
     */
    private ChapterBean chapter(int rid, int index, String name) {
        ChapterBean chapter = new ChapterBean();
        chapter.mRid2 = rid;
        chapter.mIndex = index;
        chapter.mName = name;
        chapter.mPlayUrl = "http://localhost:" + server.getAddress().getPort() + "/audio/" + rid;
        return chapter;
    }

    /**
     * Drains the main looper first so a pending fragment transaction has been committed, then
     * returns the last fragment added.
     */
    private static Fragment top() {
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = MainActivity.getInstance().getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    private static BaseQuickAdapter list(Fragment page) {
        return (BaseQuickAdapter) ((RecyclerView) page.getView().findViewById(R.id.downloaded_rv)).getAdapter();
    }

    /**
     * Clicks the row's view as laid out, so the row must be on screen.
     */
    private static void clickRow(Fragment page, int row) {
        ((RecyclerView) page.getView().findViewById(R.id.downloaded_rv)).getChildAt(row).performClick();
    }

    private static List<String> names(Fragment page) {
        List<String> names = new ArrayList<>();
        for (Object chapter : list(page).getData()) {
            names.add(((ChapterBean) chapter).mName);
        }
        return names;
    }

    @Test
    public void aDownloadedAlbumShowsWithItsChaptersAndADeletedChapterGoes() throws Exception {
        BookBean book = new BookBean();
        book.mBookId = 901;
        book.mTitle = "Book";
        book.mCount = 20;
        // The chapters are added out of index order, Two before One, to show that the chapter page
        // sorts them.
        UserManager.getDownloadMgr().addTasks(book, Arrays.asList(chapter(9012, 2, "Two"), chapter(9011, 1, "One")));
        // Waits up to about 30 seconds for the download manager to report no running tasks.
        for (int i = 0; i < 600 && UserManager.getDownloadMgr().getDownloadingCount() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        File first = new File(UserManager.getDownloadMgr().getDownloadTask(9011).mFilePath);
        // The file holds the path its chapter's URL asked for, which shows it came from rid 9011.
        assertEquals("/audio/9011", new String(java.nio.file.Files.readAllBytes(first.toPath())));

        AccountLoginLauncher.openDownloadList(null);
        Fragment albums = top();
        assertTrue(albums instanceof DownloadedAlbumListFrg);
        DirBean album = (DirBean) list(albums).getData().get(0);
        assertEquals("Book", album.mTitle);
        // mPageIndex is 2 here and drops to 1 after one chapter is deleted, so it tracks the count
        // of downloaded chapters.
        assertEquals(2, album.mPageIndex);

        clickRow(albums, 0);
        Fragment chapters = top();
        assertTrue(chapters instanceof DownloadedChapterListFrg);
        // Shown by index: One (index 1) comes before Two (index 2).
        assertEquals(Arrays.asList("One", "Two"), names(chapters));

        chapters.getView().findViewById(R.id.ll_delete).performClick();
        Fragment delete = top();
        assertTrue(delete instanceof DownloadedChapterDelFrg);
        // Marks row 0, chapter One, for deletion before delete is pressed.
        clickRow(delete, 0);
        delete.getView().findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();

        // The deletion is seen on the delete page, on the chapter page under it and, below, in the
        // album row's count and on disk.
        assertEquals(Arrays.asList("Two"), names(delete));
        assertEquals(Arrays.asList("Two"), names(chapters));
        assertFalse(first.exists());
        assertEquals(1, ((DirBean) list(albums).getData().get(0)).mPageIndex);
    }
}
