/*
 * Drives the batch download page: loadData gathers the album's chapter groups through
 * AlbumChapterLoader and splits them into groups with at least one chapter flagged mHasVideo and
 * the rest, and downloadChapters hands chosen chapters to the user's download manager. While
 * registered, a download manager listener recomputes the available groups' downloaded flags and
 * redraws both lists. The view is held between attachView and detachView; load answers that come
 * after detaching are dropped.
 */
package cn.zenrevik.tingshu.ui.album.download.batch;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.ui.album.download.AlbumChapterLoader;

import app.core.mod.download.DownloadManager;
import app.core.mod.manager.UserManager;
import app.core.tingshu.album.data.model.ProgramGroupModel;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * The batch download page's logic: the album's chapter groups, those with chapters that can be
 * downloaded apart from the others; the checked groups' chapters go to the download manager.
 */
public class DownloadBatchPresenter {
    private final AlbumInfo2 mInfo;
    private DownloadBatchContract.IView mView;
    /**
     * The two lists are refilled on each successful load and always shown together.
     */
    private final List<ProgramGroupModel> mAvailable = new ArrayList<>();
    private final List<ProgramGroupModel> mUnAvailable = new ArrayList<>();

    private final DownloadManager.Listener mListener = new DownloadManager.Listener() {
        @Override
        public void onDownloadChanged(ChapterBean chapter) {
            // Only the available groups get their downloaded flag redone; the unavailable ones are
            // shown as they were.
            AlbumChapterLoader.updateDownloaded(mAvailable);
            if (mView != null) {
                mView.showGroup(mAvailable, mUnAvailable);
            }
        }
    };

    public DownloadBatchPresenter(AlbumInfo2 info, PsrcInfo psrcInfo) {
        mInfo = info;
    }

    public void attachView(DownloadBatchContract.IView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void register() {
        UserManager.getDownloadMgr().addListener(mListener);
    }

    public void unRegister() {
        UserManager.getDownloadMgr().removeListener(mListener);
    }

    public void loadData() {
        mView.showLoading();
        AlbumChapterLoader.load(mInfo, new AlbumChapterLoader.Callback() {
            @Override
            public void onLoaded(int total, List<ProgramGroupModel> groups) {
                if (mView == null) {
                    return;
                }
                mAvailable.clear();
                mUnAvailable.clear();
                for (ProgramGroupModel group : groups) {
                    (canDownload(group) ? mAvailable : mUnAvailable).add(group);
                }
                // The way to the downloads page shows when the manager has any task running or any
                // chapter finished, on success and failure alike.
                mView.dismissLoading(hasDownloads());
                mView.showGroup(mAvailable, mUnAvailable);
            }

            @Override
            public void onFailed() {
                if (mView != null) {
                    mView.dismissLoading(hasDownloads());
                    ToastUtils.show("网络错误，请稍后重试");
                }
            }
        });
    }

    public void downloadChapters(List<ChapterBean> chapters) {
        UserManager.getDownloadMgr().addTasks(mInfo.toSubscribeInfo(), chapters);
        if (mView != null) {
            // Tasks were just added, so the way to the downloads page is shown without asking the
            // manager.
            mView.dismissLoading(true);
        }
    }

    private static boolean canDownload(ProgramGroupModel group) {
        // One chapter flagged mHasVideo is enough; a group with no chapters, or none flagged, goes
        // to the unavailable list.
        for (ChapterBean chapter : group.getChapters()) {
            if (chapter.mHasVideo) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasDownloads() {
        DownloadManager manager = UserManager.getDownloadMgr();
        return manager.getDownloadingCount() > 0 || !manager.getDownloadedList().isEmpty();
    }
}
