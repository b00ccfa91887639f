/*
 * Checks that ListMgr keeps the favourites list and user-created lists between instances. One
 * manager writes, and new managers read back the same lists, order and song fields, including a
 * later deletion.
 */
package kw.lib.mod.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListMgrTest {

    /**
     * Builds a minimal song with rid, name and a fixed artist. The artist check after reload shows
     * that field is kept too.
     */
    private static Music song(long rid, String name) {
        Music music = new Music();
        music.rid = rid;
        music.name = name;
        music.artist = "单田芳";
        return music;
    }

    @Test
    public void theListsAndTheirSongsOutliveTheManagerThatWroteThem() {
        ListMgr lists = new ListMgr();
        assertTrue(lists.insertMusic(ListType.NAME_MY_FAVORITE, song(11, "三侠五义")));
        assertEquals(ListMgr.Status.OK, lists.checkListName("评书"));
        lists.insertList(ListType.LIST_USER_CREATE, "评书");
        assertEquals(ListMgr.Status.EXISTED, lists.checkListName("评书"));
        assertEquals(ListMgr.Status.EMPTY, lists.checkListName(" "));
        // In both calls the result equals the list's size before the insert: 0 for the empty list,
        // then 2 after the first two songs.
        assertEquals(0, lists.insertMusics("评书", Arrays.asList(song(21, "隋唐演义"), song(22, "白眉大侠"))));
        assertEquals(2, lists.insertMusics("评书", Arrays.asList(song(23, "岳飞传"))));
        // The deletion succeeds with a null name, so matching the song does not need its name.
        assertTrue(lists.deleteMusic("评书", song(22, null)));

        // A new manager with no shared objects must see what the first one wrote.
        ListMgr again = new ListMgr();
        MusicList favourites = again.getList(ListType.NAME_MY_FAVORITE);
        assertEquals(1, favourites.size());
        assertEquals("三侠五义", favourites.getSong(0).name);
        assertEquals("单田芳", favourites.getSong(0).artist);
        MusicList made = again.getLists(ListType.LIST_USER_CREATE).get(0);
        assertEquals("评书", made.getName());
        assertEquals(2, made.size());
        // After rid 22 is removed the list holds 21 and 23, so 23 sits at index 1.
        assertEquals(23, made.getSong(1).rid);
        // Removing index 0 (rid 21) through the second manager is seen by a third, which finds one
        // song. The default list stays empty because nothing was written to it.
        assertTrue(again.deleteMusicAt("评书", 0));
        assertEquals(0, again.getList(ListType.NAME_DEFAULT_LIST).size());
        assertEquals(1, new ListMgr().getList("评书").size());
    }
}
