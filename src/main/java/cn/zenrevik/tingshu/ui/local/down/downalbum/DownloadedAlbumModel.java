package cn.zenrevik.tingshu.ui.local.down.downalbum;

import app.core.mod.download.DownloadManager;
import app.core.mod.manager.UserManager;

import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.download.DownloadState;

import core.lib.util.format.FileSizeFormat;

import java.util.List;

/** The downloaded albums, the downloads still going and the space left, from the download manager. */
public class DownloadedAlbumModel {

    public DownloadManager getDownloadMgr() {
        return UserManager.getDownloadMgr();
    }

    public List<DirBean> getDownloadedList() {
        return getDownloadMgr().getDownloadedList();
    }

    public List<ChapterBean> getDownloadingList() {
        return getDownloadMgr().getDownloadingList();
    }

    /** Whether any chapter is being fetched now (not only waiting or paused). */
    public boolean isDownloading() {
        for (ChapterBean chapter : getDownloadingList()) {
            if (chapter.downloadState == DownloadState.DOWNLODING) {
                return true;
            }
        }
        return false;
    }

    public void deleteBook(DirBean book) {
        getDownloadMgr().deleteBook(book.mBookId);
    }

    public String getAvailableSize() {
        return FileSizeFormat.format(PathUtils.getStorageDir().getUsableSpace());
    }
}
