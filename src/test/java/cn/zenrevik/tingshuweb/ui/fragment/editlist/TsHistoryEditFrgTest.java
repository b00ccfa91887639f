/*
 * Checks that deleting a ticked entry on the history edit page removes that book from the local
 * history. All existing LocalListManager items are deleted first, so only the two books played
 * here are present. Playing "First" and then "Second" records both. Ticking row 0 and deleting
 * leaves only "First", both in the manager and in the list's adapter.
 */
package cn.zenrevik.tingshuweb.ui.fragment.editlist;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.mod.manager.UserManager;

import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;

import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TsHistoryEditFrgTest {

    /**
     * Plays the book with an empty chapter from position 0 and ignores whether play succeeded; the
     * test relies on the play adding the book to the local history.
     */
    private static void play(int bookId, String title) {
        BookBean book = new BookBean();
        book.mBookId = bookId;
        book.mTitle = title;
        UserManager.getPlayControl().play(book, new ChapterBean(), 0);
    }

    @Test
    public void theTickedBooksLeaveTheHistory() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Ids are gathered first and then deleted in one call, emptying the history so the counts
        // below start from zero.
        List<Long> ids = new ArrayList<>();
        for (LocalListItem item : LocalListManager.getInstance().getItems()) {
            ids.add(item.id);
        }
        LocalListManager.getInstance().delete(ids);
        play(801, "First");
        play(802, "Second");

        AccountLoginLauncher.open(TsHistoryEditFrg.newInstance(null));
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = MainActivity.getInstance().getSupportFragmentManager().getFragments();
        Fragment page = pages.get(pages.size() - 1);
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        // Row 0 holds the book played last, "Second"; that only "First" is left afterwards
        // confirms it was the one ticked.
        list.getChildAt(0).performClick();
        page.getView().findViewById(R.id.edit_delete).performClick();
        ShadowLooper.idleMainLooper();

        List<LocalListItem> left = LocalListManager.getInstance().getItems();
        assertEquals(1, left.size());
        assertEquals("First", left.get(0).title);
        // The adapter drops the deleted row as well, leaving one item.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
