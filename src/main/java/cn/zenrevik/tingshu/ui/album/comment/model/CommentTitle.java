package cn.zenrevik.tingshu.ui.album.comment.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A comment list's row that is no comment: a heading, the "no replies" line, the "more" row; {@code text} is its words. */
public class CommentTitle implements MultiItemEntity {
    private final int type;
    private final String text;

    public CommentTitle(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
