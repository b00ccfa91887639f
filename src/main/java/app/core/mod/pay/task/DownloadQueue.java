package app.core.mod.pay.task;

import java.util.List;

import app.core.mod.manager.UserManager;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.local.DownloadHelper;

/** The paid songs that wait for their download: those with no downloaded file go into the unfinished downloads list. */
public final class DownloadQueue {
    private static final DownloadQueue INSTANCE = new DownloadQueue();

    private DownloadQueue() {
    }

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    public void addAll(List<Music> musics) {
        UserManager.getListMgr().insertList(ListType.LIST_DOWNLOAD_UNFINISHED, ListType.KEY_DOWNLOAD_UNFINISHED);
        for (Music music : musics) {
            if (!DownloadHelper.syncCheckHasLocalFile(music, DownloadProxy.Quality.Q_AUTO)) {
                UserManager.getListMgr().insertMusic(ListType.KEY_DOWNLOAD_UNFINISHED, music);
            }
        }
    }
}
