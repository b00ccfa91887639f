/*
 * Plays chapters of two books through the player control and checks the listening-history page.
 * The list starts with a "today" header, then the books with the most recently played first; each
 * book shows its latest chapter and position. Deleting a row removes that book, and the header's
 * clear button empties the list. setUp wipes every LocalListManager item and points the
 * recommendation presenter at its own address, so earlier data does not change the rows.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.mod.manager.UserManager;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendPresenter;

import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTingshuFragmentTest {

    @Before
    public void setUp() {
        // The recommendation presenter gets its own address, so no recommendation answer arrives
        // from this test.
        ConfigStore.setString(MyListenRecommendPresenter.SECTION, MyListenRecommendPresenter.KEY_SERVER, "http://localhost:1/none", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Long> ids = new ArrayList<>();
        // Collects every stored item id so the whole local list can be deleted before each test.
        for (LocalListItem item : LocalListManager.getInstance().getItems()) {
            ids.add(item.id);
        }
        LocalListManager.getInstance().delete(ids);
    }

    /**
     * Starts playback of one chapter at position 3000, which is how a book gets into the history.
     */
    private static void play(int bookId, String title, int rid, String chapterName) {
        BookBean book = new BookBean();
        book.mBookId = bookId;
        book.mTitle = title;
        ChapterBean chapter = new ChapterBean();
        chapter.mRid = rid;
        chapter.mName = chapterName;
        UserManager.getPlayControl().play(book, chapter, 3000);
    }

    @Test
    public void aBookPlayedShowsInTheHistoryUnderTodayAndADeletedOneGoes() {
        play(701, "Old", 7011, "Old one");
        play(702, "Book", 7021, "Chapter one");
        // A second chapter of book 702 replaces the first in that book's history entry; it does
        // not add a row.
        play(702, "Book", 7022, "Chapter two");
        AccountLoginLauncher.open(HistoryTingshuFragment.getInstance(null));
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = MainActivity.getInstance().getSupportFragmentManager().getFragments();
        HistoryTingshuFragment page = (HistoryTingshuFragment) pages.get(pages.size() - 1);
        RecyclerView list = page.getView().findViewById(R.id.tingshu_history_rv);
        List<HistoryItem> rows = ((HistoryTingshuAdapter) list.getAdapter()).getData();

        assertEquals("今天", rows.get(0).date);
        // Row 0 is the date header, so it has no book info.
        assertNull(rows.get(0).info);
        assertEquals("Book", rows.get(1).info.title);
        assertEquals("Chapter two", rows.get(1).info.recent.mNote);
        // The position passed to play is stored with the entry.
        assertEquals(3000, rows.get(1).info.recent.mPosition);
        // Old was played first, so it comes after Book.
        assertEquals("Old", rows.get(2).info.title);

        // Deletes row 1, the Book entry, leaving the header and Old.
        list.getChildAt(1).findViewById(R.id.delete_fl).performClick();
        ShadowLooper.idleMainLooper();
        rows = ((HistoryTingshuAdapter) list.getAdapter()).getData();
        assertEquals(2, rows.size());
        assertEquals("Old", rows.get(1).info.title);

        // The clear button on the header row removes every entry, and the adapter then shows its
        // empty view at position 0.
        list.getChildAt(0).findViewById(R.id.clear).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HistoryTingshuAdapter.TYPE_EMPTY, list.getAdapter().getItemViewType(0));
    }
}
