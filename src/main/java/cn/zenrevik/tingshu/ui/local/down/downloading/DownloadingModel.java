package cn.zenrevik.tingshu.ui.local.down.downloading;

import app.core.mod.download.DownloadManager;
import app.core.mod.manager.UserManager;

import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.download.DownloadState;

import core.lib.util.format.FileSizeFormat;

import java.util.List;

/** The chapters not downloaded yet, from the download manager, and the space left. */
public class DownloadingModel {

    public DownloadManager getDownloadMgr() {
        return UserManager.getDownloadMgr();
    }

    public List<ChapterBean> getDownloadingList() {
        return getDownloadMgr().getDownloadingList();
    }

    /** True when no chapter is fetched or waiting: all can be started. */
    public boolean canDownAll() {
        for (ChapterBean chapter : getDownloadingList()) {
            if (isRunning(chapter)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isRunning(ChapterBean chapter) {
        return chapter.downloadState == DownloadState.WAITING || chapter.downloadState == DownloadState.PREPARING
                || chapter.downloadState == DownloadState.DOWNLODING;
    }

    public String getAvailableSize() {
        return FileSizeFormat.format(PathUtils.getStorageDir().getUsableSpace());
    }
}
