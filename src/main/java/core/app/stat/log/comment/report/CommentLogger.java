package core.app.stat.log.comment.report;

import app.core.base.log.Logger;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentParams;

/** The statistics line of a comment page seen: the thing's kind and id, and for how long (ms). */
public final class CommentLogger {
    private CommentLogger() {
    }

    public static void logViewDuration(CommentParams params, long duration) {
        Logger.sendLog("COMMENT_VIEW", "type:" + params.getType() + "|id:" + params.getId(), (int) duration);
    }
}
