/*
 * Drives the page that downloads chapters one by one: loadData gathers the album's chapter groups
 * through AlbumChapterLoader, shows them all with the chapter count, then checks and opens the
 * first group, and selectGroup opens another. While registered, each download change only asks the
 * view to redraw its rows. The view is held between attachView and detachView, and load answers
 * that come after detaching are dropped.
 */
package cn.zenrevik.tingshu.ui.album.download.choose;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.ui.album.download.AlbumChapterLoader;

import app.core.mod.download.DownloadManager;
import app.core.mod.manager.UserManager;
import app.core.tingshu.album.data.model.ProgramGroupModel;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;

import java.util.List;

/** The chosen chapters page's logic: the album's chapter groups, the first one shown at first. */
public class DownloadChoosePresenter {
    private final AlbumInfo2 mInfo;
    private DownloadChooseContract.IView mView;

    private final DownloadManager.Listener mListener = new DownloadManager.Listener() {
        @Override
        public void onDownloadChanged(ChapterBean chapter) {
            if (mView != null) {
                mView.notifyDataSetChanged();
            }
        }
    };

    public DownloadChoosePresenter(AlbumInfo2 info, PsrcInfo psrcInfo) {
        mInfo = info;
    }

    public void attachView(DownloadChooseContract.IView view) {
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
        AlbumChapterLoader.load(mInfo, new AlbumChapterLoader.Callback() {
            @Override
            public void onLoaded(int total, List<ProgramGroupModel> groups) {
                if (mView == null) {
                    return;
                }
                mView.showGroup(total, groups);
                // With no chapters there is no group to open, so the loading is dismissed here
                // instead.
                if (groups.isEmpty()) {
                    mView.dismissLoading();
                    return;
                }
                // The first group is marked checked and its chapters are shown.
                groups.get(0).setChecked(true);
                mView.setAdapter(groups.get(0));
            }

            @Override
            public void onFailed() {
                if (mView != null) {
                    // A failed load ends the loading and shows a network error toast; nothing is
                    // shown in place of the groups.
                    mView.dismissLoading();
                    ToastUtils.show("网络错误，请稍后重试");
                }
            }
        });
    }

    public void selectGroup(int index, ProgramGroupModel model) {
        if (mView != null) {
            mView.setAdapter(model);
        }
    }
}
