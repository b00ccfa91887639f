/*
 * Checks three list behaviours. An online list turns only its song entries into Music, with a pay
 * state taken from the pay code. An in-memory list refuses a batch holding a null and matches
 * songs by rid. Unnamed online lists are equal with equal hashes. song() builds a bare entry with
 * just a name and a pay code.
 */
package cn.zenrevik.base.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.MusicInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

    private static MusicInfo song(String name, String payCode) {
        MusicInfo info = new MusicInfo();
        info.setName(name);
        info.setPayCode(payCode);
        return info;
    }

    @Test
    public void songsOfAnOnlineListBecomeMusicWithTheirPayState() {
        BaseQukuItemList list = new BaseQukuItemList();
        list.addChild(song("a", "u30"));
        list.addChild(song("b", "e"));
        // A nested list is a child but not a song, so it is dropped and the result has two
        // entries.
        list.addChild(new BaseQukuItemList("songlist"));

        List<Music> songs = list.getMusicList();

        assertEquals(2, songs.size());
        // Pay code u30 gives flag 1 with value 30, while pay code e gives flag 0 with value 0.
        assertEquals(1, songs.get(0).payFlag);
        assertEquals("30", songs.get(0).payValue);
        assertEquals(0, songs.get(1).payFlag);
        assertEquals("0", songs.get(1).payValue);
    }

    @Test
    public void addingWithANullSongLeavesTheListUnchangedAndSameSongIsFoundByRid() {
        MusicListMem list = new MusicListMem(ListType.LIST_MY_PROGRAM);
        Music a = new Music();
        a.rid = 7;
        // The null makes the whole add fail, and the valid song before it is not kept either.
        assertFalse(list.addAllSongs(Arrays.asList(a, null)));
        assertEquals(0, list.size());

        list.addSong(a);
        // The clone keeps rid 7 but gets id 99, so only the same-song lookup finds it and the
        // other two lookups give -1.
        Music copy = a.clone();
        copy.id = 99;
        assertEquals(0, list.indexOfSame(copy));
        assertEquals(-1, list.indexOfIdentical(copy));
        assertEquals(-1, list.indexOfObject(copy));
        assertSame(a, list.getSong(0));
    }

    @Test
    public void listsWithoutANameCompareAndHashWithoutCrashing() {
        BaseQukuItemList a = new BaseQukuItemList();
        BaseQukuItemList b = new BaseQukuItemList();

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Once one side has a name they differ in both directions, so equals stays symmetric when
        // one name is null.
        b.setName("songlist");
        assertFalse(a.equals(b));
        assertFalse(b.equals(a));
    }
}
