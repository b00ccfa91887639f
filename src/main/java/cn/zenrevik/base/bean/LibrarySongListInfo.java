/*
 * Describes one library song list: author, creation and update times, name, description, picture,
 * an official flag, a nested SongListInfo and TalentInfo, and listen, comment and song counts. It
 * implements Serializable, so Java object serialization writes the nested songList and talent
 * objects too. That only succeeds when both of those types are serializable. No serialVersionUID
 * is declared, so the runtime derives one from the class's shape, and changing the fields can make
 * earlier serialized copies unreadable.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.bean.quku.SongListInfo;

import java.io.Serializable;

public class LibrarySongListInfo implements Serializable {
    private String author;
    /**
     * Both times are plain strings; no format is parsed or checked here.
     */
    private String updateTime;
    private String createTime;
    private boolean official;
    private String name;
    private SongListInfo songList;
    private String desc;
    private String pic;
    private TalentInfo talent;
    /**
     * The counts are unchecked ints that default to 0 when never set.
     */
    private int listenCount;
    private int commentCount;
    private int songCount;

    public String getAuthor() {
        return author;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public SongListInfo getSongList() {
        return songList;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic() {
        return pic;
    }

    public TalentInfo getTalent() {
        return talent;
    }

    public int getListenCount() {
        return listenCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getSongCount() {
        return songCount;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSongList(SongListInfo songList) {
        this.songList = songList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTalent(TalentInfo talent) {
        this.talent = talent;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }
}
