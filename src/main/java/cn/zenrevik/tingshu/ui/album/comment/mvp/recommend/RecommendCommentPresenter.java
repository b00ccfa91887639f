/*
 * Turns each page of a thing's best comments into list rows for the base comment presenter: the
 * rows are the page's comments in the server's order, the same on the first page as on later ones.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.recommend;

import cn.zenrevik.tingshu.ui.album.comment.model.CommentModel;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;
import cn.zenrevik.tingshu.ui.album.comment.mvp.base.BaseCommentPresenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/** All the best comments of a thing, page by page. */
public class RecommendCommentPresenter extends BaseCommentPresenter {

    public RecommendCommentPresenter(CommentParams params) {
        super(params);
    }

    @Override
    protected String getListName() {
        return "recommend";
    }

    @Override
    protected List<MultiItemEntity> buildRows(CommentModel.Page page, boolean first) {
        List<MultiItemEntity> rows = new ArrayList<>();
        // A page without a list gives no rows rather than failing.
        if (page.list != null) {
            rows.addAll(page.list);
        }
        return rows;
    }
}
