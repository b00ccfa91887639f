package app.core.tingshu.album.detail.util;

import com.google.gson.Gson;

import app.core.data.comment.bean.CommentInfo;

/** A copy of a comment that can be changed without changing the comment (its replies copied too). */
public final class CommentCloner {
    private CommentCloner() {
    }

    public static CommentInfo copy(CommentInfo comment) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(comment), CommentInfo.class);
    }
}
