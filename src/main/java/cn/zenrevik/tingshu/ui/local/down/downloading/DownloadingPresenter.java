/*
 * Ties the downloading page to the download manager. attach registers the presenter as a listener
 * and release removes it and drops the view. start reloads the list, the free space and the left
 * control. Each manager callback either refreshes one row or falls back to a full start. Taps and
 * the two controls only send commands to the manager, and the view changes when the manager
 * reports back.
 */
package cn.zenrevik.tingshu.ui.local.down.downloading;

import app.core.mod.download.DownloadManager;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.download.DownloadState;

import java.util.ArrayList;

/**
 * The chapters still downloading: a tap pauses a running one or starts a stopped one, the left
 * control pauses or starts them all, the right one deletes them all. Each change of the download
 * manager updates its row (a chapter done leaves the list) while the page is shown.
 */
public class DownloadingPresenter implements DownloadingListContract.DownloadingListPresenter, DownloadManager.Listener {
    private DownloadingModel model;
    private DownloadingListContract.DownloadingListView view;

    @Override
    public void attach(DownloadingModel model, DownloadingListContract.DownloadingListView view) {
        this.model = model;
        this.view = view;
        // The listener stays registered until release, so every attach must be paired with a
        // release.
        model.getDownloadMgr().addListener(this);
    }

    @Override
    public void start() {
        view.setNewData(model.getDownloadingList());
        view.setAvailableSize(model.getAvailableSize());
        view.updateAllPauseOrPlayView(model.canDownAll());
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void onDownloadChanged(ChapterBean chapter) {
        // After release the view is null, so late callbacks from the manager do nothing.
        if (view == null || !view.isFragmentActive()) {
            return;
        }
        // -1 stands for both a null chapter and a chapter the adapter does not hold. indexOf
        // relies on ChapterBean equality.
        int position = chapter == null ? -1 : view.getAdapterList().indexOf(chapter);
        // An unknown chapter or a finished one changes the rows themselves, so the whole list is
        // rebuilt rather than one row.
        if (position < 0 || chapter.downloadState == DownloadState.COMPLETED) {
            start();
            return;
        }
        // The state and the progress payloads are sent separately, one refresh each, for the same
        // position.
        view.refreshItem(position, DownloadingListAdapter.PAYLOAD_STATE);
        view.refreshItem(position, DownloadingListAdapter.PAYLOAD_PROGRESS);
        // One chapter changing state can change whether all can be started, so the control is
        // checked again.
        view.updateAllPauseOrPlayView(model.canDownAll());
    }

    @Override
    public void onItemClick(ChapterBean chapter, int position) {
        // isRunning counts WAITING as well, so tapping a queued chapter pauses it instead of
        // starting it.
        if (DownloadingModel.isRunning(chapter)) {
            model.getDownloadMgr().pause(chapter);
        } else {
            model.getDownloadMgr().start(chapter);
        }
    }

    @Override
    public void onItemDeleteClick(ChapterBean chapter, int position) {
        ArrayList<ChapterBean> list = new ArrayList<>();
        list.add(chapter);
        model.getDownloadMgr().delete(list);
    }

    @Override
    public void onLeftControlClick() {
        // canDownAll is true only when no chapter is waiting, preparing or downloading. Otherwise
        // this control pauses them all.
        if (model.canDownAll()) {
            model.getDownloadMgr().startAll();
        } else {
            model.getDownloadMgr().pauseAll();
        }
    }

    @Override
    public void onRightControlClick() {
        // The manager gets a copy of the adapter's list, not the list the view holds.
        model.getDownloadMgr().delete(new ArrayList<>(view.getAdapterList()));
    }

    @Override
    public void close() {
        FragmentNavigator.getInstance().back();
    }

    @Override
    public void release() {
        model.getDownloadMgr().removeListener(this);
        // Dropping the view turns onDownloadChanged into a no-op.
        view = null;
    }
}
