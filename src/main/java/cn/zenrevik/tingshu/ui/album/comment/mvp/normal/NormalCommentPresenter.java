package cn.zenrevik.tingshu.ui.album.comment.mvp.normal;

import cn.zenrevik.tingshu.ui.album.comment.adapter.NewCommentAdapter;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentModel;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentTitle;
import cn.zenrevik.tingshu.ui.album.comment.mvp.base.BaseCommentPresenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a thing: on the first page the best ones under their heading (with a row that
 * opens all of them when the server has more), then the newest under theirs; further pages add
 * newer ones.
 */
public class NormalCommentPresenter extends BaseCommentPresenter {

    public NormalCommentPresenter(CommentParams params) {
        super(params);
    }

    @Override
    protected String getListName() {
        return "list";
    }

    @Override
    protected List<MultiItemEntity> buildRows(CommentModel.Page page, boolean first) {
        List<MultiItemEntity> rows = new ArrayList<>();
        if (first && page.recommend != null && !page.recommend.isEmpty()) {
            rows.add(new CommentTitle(NewCommentAdapter.NEW_COMMENT_TITLE, "精彩评论"));
            rows.addAll(page.recommend);
            if (page.recommendTotal > page.recommend.size()) {
                rows.add(new CommentTitle(NewCommentAdapter.NEW_COMMENT_MORE_RECOMMEND, "查看全部精彩评论"));
            }
        }
        if (page.list != null && !page.list.isEmpty()) {
            if (first) {
                rows.add(new CommentTitle(NewCommentAdapter.NEW_COMMENT_TITLE, "最新评论"));
            }
            rows.addAll(page.list);
        }
        return rows;
    }
}
