/*
 * A Serializable bundle of what a comment page is about. CommentModel sends id and type as the
 * query parameters of the same names. BaseCommentPresenter matches a sent comment's source against
 * them. parentId, countVisible and qukuItem have getters only, so a new object holds 0, true and
 * null for them.
 */
package cn.zenrevik.tingshu.ui.album.comment.model;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;

import java.io.Serializable;

/**
 * What a comment page shows the comments of: the thing commented on (its id and kind, "13" an
 * album), the root comment when the page answers one, and the page's title line.
 */
public class CommentParams implements Serializable {
    /**
     * Sent as "id" on every list request and compared with the source id of each sent comment.
     */
    private long id;
    /**
     * Compared as text with String.valueOf of a sent comment's source type, so a null type here
     * never matches.
     */
    private String type;
    private long parentId;
    private String title;
    private String subtitle;
    private String content;
    private String remark;
    /**
     * Starts true.
     */
    private boolean countVisible = true;
    /**
     * Java serialization needs this object, the album and the quku item, when set, to be
     * Serializable as well; otherwise writing the params fails.
     */
    private PsrcInfo psrcInfo;
    private AlbumInfo2 albumInfo;
    private BaseQukuItem qukuItem;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isCountVisible() {
        return countVisible;
    }

    public PsrcInfo getPsrcInfo() {
        return psrcInfo;
    }

    public void setPsrcInfo(PsrcInfo psrcInfo) {
        this.psrcInfo = psrcInfo;
    }

    public void setAlbumInfo(AlbumInfo2 albumInfo) {
        this.albumInfo = albumInfo;
    }

    public AlbumInfo2 getAlbumInfo() {
        return albumInfo;
    }

    public BaseQukuItem getQukuItem() {
        return qukuItem;
    }
}
