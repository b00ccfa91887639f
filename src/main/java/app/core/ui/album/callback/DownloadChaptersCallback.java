package app.core.ui.album.callback;

import cn.zenrevik.tingshu.bean.ChapterBean;

import java.util.List;

/**
 * What follows a step that must pass before an album's chapters download (the login, or the pay
 * of a web page): the chapters it hands on, then its success or failure.
 */
public abstract class DownloadChaptersCallback {
    public final long albumId;
    public final List<ChapterBean> chapters;

    public DownloadChaptersCallback(long albumId, List<ChapterBean> chapters) {
        this.albumId = albumId;
        this.chapters = chapters;
    }

    public abstract void onChapters(List<ChapterBean> list);

    public abstract void onSuccess();

    public abstract void onFail();
}
