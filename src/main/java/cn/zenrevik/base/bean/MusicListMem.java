/*
 * Concrete in-memory song list that adds the mutating operations MusicList lacks: insert, append,
 * replace, remove, sort and clear. Each mutator checks its arguments first; on bad input it
 * reports through Assertions and Logger and returns false or null, leaving the list unchanged. The
 * add and replace methods reject null songs, so the bulk removals can mark doomed slots with null
 * and then compact the list in one pass. None of these methods adjusts currentIndex.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.Assertions;

import app.core.base.log.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class MusicListMem extends MusicList {
    private static final long serialVersionUID = 7499310990158710198L;

    /**
     * Tag passed to Logger for this class's error messages.
     */
    private static String TAG = "MusicListMem";

    public MusicListMem(ListType listType) {
        super(listType);
    }

    public MusicListMem(ListType listType, String listName) {
        super(listType, listName);
    }

    @Override
    public void setSummary(String summary) {
        Assertions.check(summary != null);
        // Skips the write when the value is unchanged.
        if (this.summary != null && this.summary.equals(summary == null ? "" : summary)) {
            return;
        }
        this.summary = summary;
    }

    @Override
    public void setAuthor(String author) {
        // Skips the write when the author is unchanged; a null argument is stored if the current
        // author differs or is null.
        if (this.author != null && this.author.equals(author == null ? "" : author)) {
            return;
        }
        this.author = author;
    }

    /**
     * 在指定位置插入歌曲
     */
    public void insertSong(int index, Music song) {
        // index may equal size, which appends. With 5 songs, positions 0 to 5 are accepted.
        if (song == null || index < 0 || index > this.size()) {
            Assertions.check(false);
            Logger.error(TAG, "add:check error");
            return;
        }

        this.songs.add(index, song);
    }

    /**
     * 追加歌曲
     */
    public boolean addSong(Music song) {
        if (song == null) {
            Assertions.check(false);
            Logger.error(TAG, "add:null");
            return false;
        }

        // Appends without a duplicate check, so the same song can appear twice.
        this.songs.add(song);
        return true;
    }

    /**
     * 追加歌曲
     */
    public boolean addAllSongs(List<Music> songs) {
        // An empty list is treated as an error and returns false.
        if (songs == null || songs.isEmpty()) {
            Assertions.check(false);
            Logger.error(TAG, "addAll:check error");
            return false;
        }

        // All songs are checked before any is added, so a null anywhere leaves the list unchanged.
        // Duplicates are only reported in debug builds and are still added.
        for (Music song : songs) {
            if (song == null) {
                Assertions.check(false);
                Logger.error(TAG, "addAll:null");
                return false;
            }

            if (AppInfo.isDebugBuild && this.songs.contains(song)) {
                Assertions.check(false);
            }
        }
        this.songs.addAll(songs);

        return true;
    }

    /**
     * 在指定位置插入歌曲
     */
    public boolean addAll(int index, Collection<Music> songs) {
        // Same checks as addAllSongs. index may equal size, and songs are inserted in the
        // collection's iteration order.
        if (songs == null || songs.isEmpty() || index < 0 || index > this.size()) {
            Assertions.check(false);
            return false;
        }
        for (Music song : songs) {
            if (song == null) {
                Assertions.assertNotNull(song);
                Logger.error(TAG, "addAll:null");
                return false;
            }

            if (AppInfo.isDebugBuild && this.songs.contains(song)) {
                Assertions.check(false);
            }
        }
        this.songs.addAll(index, songs);

        return true;
    }

    /**
     * 修改歌曲
     */
    public Music setSongAt(int index, Music song) {
        // index must be below size, so this replaces a song and never appends. It returns the
        // previous song.
        if (song == null || index < 0 || index >= this.songs.size() || song == null) {
            Assertions.check(false);
            Logger.error(TAG, "set:error");
            return null;
        }

        Music old = this.songs.get(index);
        // Replacing a song with the very same object is treated as a caller error: the list is
        // left untouched and that object is returned.
        if (old == song) {
            //防止错误地将一个数组的某一个元素替换为它自已
            Assertions.check(false);
            return old;
        }

        return this.songs.set(index, song);
    }

    /**
     * 根据位置删除歌曲
     */
    public Music removeSongAt(int index) {

        // Returns the removed song, or null for an out-of-range index.
        if (index < 0 || index >= this.size()) {
            Assertions.check(false);
            Logger.error(TAG, "remove:check error");
            return null;
        }
        return this.songs.remove(index);
    }

    /**
     * 删除[fromIndex, toIndex)之间的歌曲
     */
    public boolean removeSongRange(int fromIndex, int toIndex) {
        // Converts the end index into a count; for example, (2, 5) becomes a count of 3. Equal
        // indices give a count of 0, which is rejected.
        return this.removeSongRangeTo(fromIndex, toIndex - fromIndex);
    }

    /**
     * 从fromIndex开始删除numberOfSong首歌
     *
     * @param fromIndex    起始位置
     * @param numberOfSong 删除的歌曲数，必须大于0
     * @return 是否删除成功
     */
    public boolean removeSongRangeTo(int fromIndex, int numberOfSong) {
        // Example: fromIndex 2 with 3 songs gives toIndex 5, which needs at least 5 songs. A count
        // of zero or less, or a range past the end, goes to the error path.
        if (fromIndex >= 0 && numberOfSong > 0) {
            int toIndex = numberOfSong + fromIndex;
            if (toIndex <= this.songs.size()) {
                this.songs.removeSongRange(fromIndex, toIndex);
                return true;
            }
        }
        Assertions.check(false);
        Logger.error(TAG, "remove:check error");
        return false;
    }

    public void clear() {
        this.songs.clear();
    }

    /**
     * 删除歌曲
     *
     * @param song 要删除的歌曲
     * @return 是否删除成功
     */
    public boolean removeSong(Music song) {
        if (song == null) {
            Assertions.check(false);
            Logger.error(TAG, "remove:check error");
            return false;
        }
        // Removes only the first element equal to song.
        return this.songs.remove(song);
    }

    /**
     * 从列表中删除
     *
     * @param songs 歌曲列表
     * @return 是否删除成功
     */
    public boolean removeSongs(Collection<Music> songs) {
        // An empty collection is reported as an error and returns false.
        if (songs == null || songs.isEmpty()) {
            Assertions.assertNotNull(songs);
            Logger.error(TAG, "remove:check error");
            return false;
        }

        // A HashSet gives constant-time membership per element, based on Music's hashCode and
        // equals. Every occurrence of a listed song is removed, not just the first.
        HashSet<Music> toRemove = new HashSet<Music>(songs);
        for (int i = 0; i < this.songs.size(); ++i) {
            if (toRemove.contains(this.songs.get(i))) {
                // Marking first and compacting afterwards avoids shifting elements on every
                // removal. Null can only be a mark here because the add methods reject null songs.
                this.songs.set(i, null);
            }
        }
        // Moves survivors forward in order, then cuts off the tail. For example, [A,B,A,C] minus
        // {A} is marked as [null,B,null,C], compacted to [B,C,null,C] with newSize 2, and trimmed
        // to [B,C]. The method returns true even if nothing matched.
        int newSize = 0;
        for (int i = 0; i < this.songs.size(); ++i) {
            Music song = this.songs.get(i);
            if (song != null) {
                this.songs.set(newSize++, song);
            }
        }
        this.songs.removeSongRange(newSize, this.songs.size());

        return true;
    }

    /**
     * 根据当前列表的位置删除歌曲
     *
     * @param positions 要删除的列表位置
     * @return 是否删除成功
     */
    public boolean removeSongsAt(Collection<Integer> positions) {
        if (positions == null || positions.isEmpty()) {
            Assertions.check(false);
            Logger.error(TAG, "removeByPosition:check error");
            return false;
        }

        // Marking by position before compacting keeps every position referring to the original
        // layout; for example, {0,2} on [A,B,C] leaves [B]. Out-of-range positions are reported
        // and skipped while the rest are still removed, and repeated positions do no harm.
        for (int pos : positions) {
            if (pos < 0 || pos >= this.songs.size()) {
                Assertions.check(false);
                Logger.error(TAG, "removeByPosition:越界");
                continue;
            }
            this.songs.set(pos, null);

        }

        int newSize = 0;
        for (int i = 0; i < this.songs.size(); ++i) {
            Music song = this.songs.get(i);
            if (song != null) {
                this.songs.set(newSize++, song);
            }
        }
        this.songs.removeSongRange(newSize, this.songs.size());

        return true;
    }

    public void setName(String listName) {
        // Null names are rejected, unlike setTitle, which accepts null.
        if (listName == null) {
            Assertions.check(false);
            Logger.error(TAG, "setName:null");
            return;
        }
        // Skips the write when the name is unchanged.
        if (this.name != null && this.name.equals(listName)) {
            return;
        }
        this.name = listName;
    }

    public void setTitle(String title) {
        // A null title is stored when the current title differs or is null, and getTitle then
        // reads it as "".
        if (this.title != null && this.title.equals(title == null ? "" : title)) {
            return;
        }
        this.title = title;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Empty here, so adding songs triggers no extra work in this class.
     */
    @Override
    public void onSongAdded(Music song) {

    }

    public void sort(Comparator<Music> cmp) {
        // Collections.sort is stable, so songs the comparator treats as equal keep their relative
        // order. currentIndex keeps pointing at the same position, not the same song.
        Collections.sort(this.songs, cmp);
    }

    @Override
    public MusicListMem clone() {
        // The cast holds because Object.clone keeps the runtime class. The result carries the
        // independent song copies made by MusicList.clone.
        MusicListMem ret = (MusicListMem) super.clone();
        return ret;
    }
}
