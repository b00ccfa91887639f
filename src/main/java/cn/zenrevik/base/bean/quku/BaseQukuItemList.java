/*
 * A container item: a BaseQukuItem that owns an ordered child list and links each child added
 * through addChild back to itself via setParentList. Its name lives in listName, and equality and
 * hashing depend only on that name and the exact class. getMusicList extracts the MUSIC-typed
 * children as Music objects.
 */
package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.bean.Music;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BaseQukuItemList extends BaseQukuItem implements Serializable {

    private static final long serialVersionUID = -7536465505158381100L;
    private String listName = null;
    private String description = null;
    private String digest = null;
    private String classifyFlag = null;
    private String classifyName = null;
    /**
     * Created in both constructors, so it is non-null for instances built through them.
     */
    private List<BaseQukuItem> childList = null;

    public static String DEFAULT_MUSIC_TYPE = BaseQukuItem.MUSIC;
    public  static  String DEFAULT_SONGLIST_TYPE = "songlist";

    public BaseQukuItemList(String baseQukuItemType){
        super(baseQukuItemType);
        childList = new ArrayList<BaseQukuItem>();
    }

    public BaseQukuItemList() {
        super(LIST);
        this.childList = new ArrayList<BaseQukuItem>();
    }

    /**
     * The name goes to listName and leaves the base name field untouched. equals, hashCode and
     * toString all use listName.
     */
    @Override
    public void setName(String name) {
        this.listName = name;
    }

    @Override
    public String getName() {
        return listName;
    }

    @Override
    public long getId() {
        return this.id;
    }

    /**
     * Unlike the base version, any string that Long.parseLong rejects, including null, sets id to
     * -1: "42" gives 42 and "4x" gives -1.
     */
    @Override
    public void setIdFromString(String id) {
        long newId = -1;
        try {
            newId = Long.parseLong(id);
        } catch (Exception e) {
            newId = -1;
        }
        this.id = newId;
    }

    /**
     * null is ignored. The child's parent is overwritten, so a child added to two lists points
     * only at the last one while both lists hold it.
     */
    public void addChild(BaseQukuItem child) {
        if (child == null) {
            return;
        }
        child.setParentList(this);
        this.childList.add(child);
    }

    /**
     * null or empty input does nothing. Each element goes through addChild, so null elements are
     * skipped.
     */
    public void addChildren(Collection<BaseQukuItem> children) {
        if (children == null || children.size() < 1) {
            return;
        }
        for (BaseQukuItem child : children) {
            addChild(child);
        }
    }

    /**
     * Empties the list but does not reset the removed children's parentList.
     */
    public void clearChildren() {
        childList.clear();
    }

    public int getChildCount() {
        return this.childList.size();
    }

    /**
     * Returns the live list. Items added through it bypass addChild and get no parent link.
     */
    public List<BaseQukuItem> getChildList() {
        return childList;
    }

    public String getDescription() {
        return description;
    }

    public String getDigest() {
        return digest;
    }

    public BaseQukuItem getFirstChild() {
        if (this.childList == null || this.childList.size() == 0) {
            return null;
        } else {
            return this.childList.get(0);
        }
    }

    /**
     * Two lists are equal when they are the same class and their listNames are equal or both null;
     * id, type and children are ignored. hashCode also uses only listName, so renaming a list held
     * in a hash-based collection leaves it under a stale hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BaseQukuItemList that = (BaseQukuItemList) o;

        if (this.listName == null ? that.listName != null : !this.listName.equals(that.listName))
            return false;

        return true;
    }

    public String getClassifyFlag() {
        return classifyFlag;
    }

    public String getClassifyName() {
        return classifyName;
    }

    /**
     * Keeps the children whose type equals MUSIC, casts each to MusicInfo and converts it with
     * toMusic. Such children must be MusicInfo, and every child needs a non-null type. When there
     * are children it returns a new ArrayList, which may be empty; when there are none it returns
     * the immutable Collections.emptyList, so callers should not add to the result.
     */
    public List<Music> getMusicList() {
        if (this.getChildList().size() > 0) {
            List<BaseQukuItem> children = this.getChildList();
            List<Music> musicformatlist = new ArrayList<Music>();
            for (BaseQukuItem baseQukuItem : children) {
                if (baseQukuItem.getType2().equals(MUSIC)) {
                    MusicInfo quKuMusicInfo = (MusicInfo) baseQukuItem;
                    Music music = quKuMusicInfo.toMusic();
                    musicformatlist.add(music);
                }
            }
            return musicformatlist;
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public int hashCode() {
        int result = listName != null ? listName.hashCode() : 0;
        return result;
    }

    /**
     * Includes every child's toString, so the output grows with the child list.
     */
    @Override
    public String toString() {
        return "BaseQukuItemList{" +
                "name='" + listName + '\'' +
                ", descript='" + description + '\'' +
                ", id=" + id +
                ", digest='" + digest + '\'' +
                ", hasClassify='" + classifyFlag + '\'' +
                ", childList=" + childList +
                '}';
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setClassifyFlag(String classifyFlag) {
        this.classifyFlag = classifyFlag;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
