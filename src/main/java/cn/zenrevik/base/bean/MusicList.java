/*
 * Abstract song list that wraps a MyArrayList of Music, together with display metadata such as
 * name, title, cover and author. Lookups scan the list linearly under different equality rules:
 * isSame, isIdentical, equals or id. Reading methods such as getSongList, subList, search and
 * toArray return new collections rather than the backing list. The constructor derives listKind
 * from the list type, and isSpecialList and isLocked read it. Subclasses supply onSongAdded,
 * setSummary and setVersion.
 */
package cn.zenrevik.base.bean;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.zenrevik.base.utils.Assertions;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 歌曲列表
 */
public abstract class MusicList implements Cloneable, Iterable<Music>, Serializable, MultiItemEntity {
    /**
     * Fixed version id, so serialized lists stay readable after class changes that keep the same
     * fields.
     */
    private static final long serialVersionUID = 9011623045196001885L;

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Predicate passed to filter; it is called once per song.
     */
    public interface MusicSearcher {
        boolean matches(Music music);
    }

    /**
     * Makes ArrayList's protected removeRange callable as removeSongRange, so subclasses can drop
     * a contiguous block in one call. MusicListMem's range and bulk-removal methods rely on it. As
     * a non-static inner class, each instance belongs to an enclosing MusicList.
     */
    public class MyArrayList extends ArrayList<Music> {
        private static final long serialVersionUID = 1L;

        protected MyArrayList() {
        }

        public void removeSongRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }
    }

    private String subName;
    protected final ListType listType;
    /**
     * 0 for ordinary lists and 1 for favourite and user-created lists, set in the constructor.
     * isSpecialList tests for any non-zero value and isLocked tests for 2.
     */
    protected int listKind = 0;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_LOADING = 1;
    protected static final int STATE_LOADED = 2;
    /**
     * 当前播歌曲
     */
    public int currentIndex = -1;

    /**
     * Backing store for every query and mutation. Getters hand out copies or iterators, never this
     * list itself.
     */
    protected MyArrayList songs;
    protected String name;
    protected String listId;
    protected String coverUrl;
    protected String description;
    private String artist;
    protected String author;
    protected int listCount;
    protected String tag;
    protected String subtitle;
    protected String title;
    public String logoUrl;
    public String bannerUrl;
    protected String summary;
    protected int version;

    @Override
    public int getItemType() {
        // Fixed view-type code that the multi-item adapter uses to choose a layout for list
        // entries.
        return 4;
    }

    public MusicList(ListType listType) {
        // The error type is rejected through Assertions; the list is still built if the check does
        // not stop execution.
        Assertions.check(listType != ListType.LIST_ERROR_TYPE);

        this.listType = listType;

        songs = new MyArrayList();
        // Favourite and user-created lists both become kind 1; every other type keeps 0.
        if (listType == ListType.LIST_MY_FAVORITE) {
            listKind = 1;
        } else if (listType == ListType.LIST_USER_CREATE) {
            listKind = 1;
        }
    }

    public MusicList(ListType listType, String name) {
        this(listType);
        // Name and title both start from the same non-empty string, so getName and getTitle agree
        // until one of them is changed.
        Assertions.check(!TextUtils.isEmpty(name));
        this.name = name;
        this.title = name;
    }

    public abstract void onSongAdded(Music song);


    /**
     * 获取所有歌曲的副本
     */
    public List<Music> getSongList() {
        // Shallow copy: adding to or removing from the result leaves this list unchanged, but the
        // Music objects are shared.
        return new ArrayList<Music>(this.songs.subList(0, this.songs.size()));
    }

    public void trimSongs() {
        // Releases spare capacity of the backing array; contents are unchanged.
        this.songs.trimToSize();
    }

    @Override
    public MusicList clone() {
        try {
            // Object.clone copies every field by reference. The next lines swap in a fresh list of
            // cloned songs, so the copy's songs can be changed independently. String fields and
            // currentIndex are shared or copied as values.
            MusicList ret = (MusicList) super.clone();

            ret.songs = new MyArrayList();
            for (Music m : this.songs) {
                ret.songs.add(m.clone());
            }
            return ret;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 根据Music.isSame判定其相同位置
     */
    public int indexOfSame(Music song) {

        return indexOfSameFrom(song, 0);
    }

    public int indexOfSameFrom(Music song, int fromIndex) {
        // fromIndex may equal size, which is a valid but empty search. For example, with 3 songs
        // and fromIndex 3 the result is -1. A null song or an index outside 0..size goes through
        // Assertions.check and returns -1.
        if (song == null || fromIndex < 0 || fromIndex > this.songs.size()) {
            Assertions.check(false);
            return -1;
        }
        if (this.songs.isEmpty()) {
            return -1;
        }

        for (int i = fromIndex; i < this.songs.size(); ++i) {
            if (this.songs.get(i).isSame(song)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据Music.isIdentical判定其相同位置
     */
    public int indexOfIdentical(Music song) {

        return indexOfIdenticalFrom(song, 0);
    }

    public int indexOfIdenticalFrom(Music song, int fromIndex) {
        // Same bounds rules as indexOfSameFrom, compared with isIdentical. An empty list needs no
        // special case because the loop simply does not run.
        if (song == null || fromIndex < 0 || fromIndex > this.songs.size()) {
            Assertions.check(false);
            return -1;
        }

        for (int i = fromIndex; i < this.songs.size(); ++i) {
            if (this.songs.get(i).isIdentical(song)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据equals判定其相同位置
     */
    public int indexOfObject(Music song) {

        // Uses ArrayList.indexOf, so a null argument is allowed and matches a null element.
        return this.songs.indexOf(song);
    }

    public int indexOfObjectFrom(Music song, int fromIndex) {
        // No bounds check: a fromIndex at or past size returns -1. Each stored song's equals is
        // called with the argument.
        for (int i = fromIndex; i < this.songs.size(); ++i) {
            if (this.songs.get(i).equals(song)) {
                return i;
            }
        }

        return -1;
    }

    public boolean containsSong(Music song) {
        return this.songs.contains(song);
    }

    public int indexOfId(long id) {
        return indexOfIdFrom(id, 0);
    }

    public int indexOfIdFrom(long id, int fromIndex) {
        for (int i = fromIndex; i < this.songs.size(); ++i) {
            // Compares the numeric id field and returns the first position with that id.
            if (this.songs.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    public Music getSong(int index) {
        // Returns null only when the list is empty. Otherwise the index goes straight to
        // ArrayList.get, which throws for out-of-range values.
        if (this.songs.size() == 0)
            return null;
        return this.songs.get(index);
    }

    public void delete(int position) {
        // Out-of-range positions are ignored silently.
        if (position >= 0 && position < this.songs.size()) {
            this.songs.remove(position);
        }
    }

    public void delete(Music song) {
        // Removes only the first element equal to song; later duplicates stay.
        if (this.songs.contains(song)) {
            this.songs.remove(song);
        }
    }

    public ListType getType() {
        return this.listType;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public boolean isEmpty() {
        return this.songs.isEmpty();
    }

    @Override
    public Iterator<Music> iterator() {
        return this.songs.iterator();
    }

    public String getDisplayTitle() {
        // Builds a breadcrumb-style title from the list type. For example, LIST_LOCAL_ALBUM titled
        // "X" gives "我的->本地歌曲->X". Types not listed in either switch get the temporary play list's
        // name, with no title appended.
        String displayTitle = "";
        switch (this.listType) {
            case LIST_LOCAL_ALL:
            case LIST_RECENTLY_PLAY:
            case LIST_MY_FAVORITE:
            case LIST_DOWNLOAD_FINISHED:
                displayTitle = "我的" + "->" + this.title;
                break;

            default:
                switch (this.listType) {
                    case LIST_LOCAL_ARTIST:
                    case LIST_LOCAL_ALBUM:
                    case LIST_LOCAL_PATH:
                        displayTitle = "我的->本地歌曲" + "->" + this.title;

                        break;
                    case LIST_DEFAULT:
                    case LIST_PC_DEFAULT:
                    case LIST_USER_CREATE:
                        displayTitle = "我的->自建歌单" + "->" + this.title;
                        break;
                    case LIST_DOWNLOAD_MV:
                        displayTitle = "我的->下载管理" + "->" + this.title;
                        break;
                    default:
                        displayTitle = ListType.LIST_TEMPORARY_PLAY_LIST.getName();
                        break;


                }
        }

        return displayTitle;
    }

    public String getSubName() {
        return subName;
    }

    public String getListId() {
        return listId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        // Never returns null; an unset name reads as "".
        if (this.name == null) {
            return "";
        } else {
            return this.name;
        }
    }

    public String getArtist() {
        return artist;
    }

    public String getAuthor() {
        return author;
    }

    public int getListCount() {
        return listCount;
    }

    public int size() {
        return songs.size();
    }

    public List<Music> subList(int start, int end) {
        // Copies the range [start, end). Invalid bounds make ArrayList.subList throw.
        return new ArrayList<Music>(songs.subList(start, end));
    }

    public int getVersion() {
        return version;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        // Never returns null; an unset title reads as "".
        if (this.title == null) {
            return "";
        } else {
            return this.title;
        }
    }


    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSpecialList() {
        return listKind != 0;
    }

    public boolean isLocked() {
        return listKind == 2;
    }

    public List<Music> findByName(String name) {
        // Case-insensitive exact name match. The loop stops at the first hit, so the result has at
        // most one song. A null or empty name is not lowercased and is compared as it is.
        String lowerName = name;
        if (!TextUtils.isEmpty(name)) {
            lowerName = name.toLowerCase();
        }
        List<Music> result = new ArrayList<Music>();
        for (Music song : this.songs) {
            if (song.name.toLowerCase().equals(lowerName)) {
                result.add(song);
                break;
            }
        }
        return result;
    }

    /**
     * 根据条件过滤
     *
     * @param searcher 条件
     * @return 过滤后的列表
     */
    public List<Music> filter(MusicSearcher searcher) {
        // Keeps list order; the result is a new list holding the same Music objects.
        List<Music> result = new ArrayList<Music>();
        for (Music song : this.songs) {
            if (searcher.matches(song)) {
                result.add(song);
            }
        }

        return result;
    }

    @SuppressLint("DefaultLocale")
    public List<Music> search(String match) {
        // Null is treated as empty. The match is lowercased and trimmed, so "  Jay " searches for
        // "jay". A blank match returns a copy of every song.
        if (match == null) {
            match = "";
        }

        match = match.toLowerCase().trim();
        if (TextUtils.isEmpty(match)) {
            return new ArrayList<Music>(songs);
        }

        List<Music> result = new ArrayList<Music>();
        for (Music song : this.songs) {
            // A song counts if its name or artist contains the match, ignoring case. The else-if
            // adds a song only once even when both fields match.
            if (song.name.toLowerCase().contains(match)) {
                result.add(song);
            } else if (song.artist.toLowerCase().contains(match)) {
                result.add(song);
            }
        }
        return result;
    }

    /**
     * 转成数组,返回之后在进行更改不会影响列表
     */
    public Music[] toArray() {
        // The array is sized exactly, so ArrayList.toArray fills it in place. Each call allocates
        // a new array holding the same Music objects.
        Music[] ret = new Music[this.songs.size()];
        this.songs.toArray(ret);
        return ret;
    }

    public abstract void setSummary(String summary);

    public abstract void setVersion(int vesion);
}
