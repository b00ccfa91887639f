/*
 * Drives the downloaded albums' page. attach stores the model and view and registers with the
 * download manager. load pushes the album list, the free space and the downloading summary to the
 * view. Each download change reloads all of it until release unregisters and drops the view. Taps
 * open further pages with the page source extended. Deletes go to the model only, so the view
 * changes only at the next load.
 */
package cn.zenrevik.tingshu.ui.local.down.downalbum;

import android.view.View;

import app.core.mod.download.DownloadManager;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.down.downchapter.DownloadedChapterListFrg;
import cn.zenrevik.tingshu.ui.local.down.downloading.DownloadingListFrg;

import com.chad.library.adapter.base.BaseQuickAdapter;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded albums' page: the albums with chapters down (a tap opens the album's chapters, its
 * delete icon deletes them, "clear" deletes all), the space left and, while chapters are still
 * downloading, the way to their list. It follows the download manager while the page lives.
 */
public class DownloadedAlbumPresenterImpl implements DownloadedAlbumContract.DownloadedAlbumPresenter, DownloadManager.Listener {
    private final PsrcInfo psrcInfo;
    private DownloadedAlbumModel model;
    private DownloadedAlbumContract.DownloadedAlbumView view;

    public DownloadedAlbumPresenterImpl(PsrcInfo psrcInfo) {
        this.psrcInfo = psrcInfo;
    }

    @Override
    public void attach(DownloadedAlbumModel model, DownloadedAlbumContract.DownloadedAlbumView view) {
        this.model = model;
        this.view = view;
        model.getDownloadMgr().addListener(this);
    }

    @Override
    public void load() {
        view.setNewData(model.getDownloadedList());
        view.setAvailableSize(model.getAvailableSize());
        List<ChapterBean> downloading = model.getDownloadingList();
        // The downloading bar shows while any chapter is queued, and its text carries their count.
        // Its third flag is true only while one chapter is actually being fetched: two paused
        // chapters give a shown bar, a count of 2 and false.
        view.setDownloadingContainer(!downloading.isEmpty(),
                App.getInstance().getString(R.string.download_downloading_des, downloading.size()), model.isDownloading());
    }

    @Override
    public void resume() {
        load();
    }

    @Override
    public void release() {
        model.getDownloadMgr().removeListener(this);
        view = null;
    }

    /**
     * Called by the download manager; after release the view is null and the change is ignored.
     */
    @Override
    public void onDownloadChanged(ChapterBean chapter) {
        if (view != null) {
            load();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
        DirBean book = (DirBean) adapter.getItem(position);
        // The album's title and row position are appended to the page source before the chapters
        // page opens.
        AccountLoginLauncher.open(DownloadedChapterListFrg.getInstance(book, PsrcUtils.append(psrcInfo, book.mTitle, position)));
    }

    @Override
    public void onDeleteClick(BaseQuickAdapter adapter, int position) {
        DirBean book = (DirBean) adapter.getItem(position);
        // A null item, or one with a negative chapter count, is not deleted.
        if (book != null && book.mChapterCount >= 0) {
            model.deleteBook(book);
        }
    }

    @Override
    public void clear() {
        // Loops over a copy, so a change to the adapter list while books are being deleted cannot
        // break the iteration.
        for (DirBean book : new ArrayList<>(view.getAdapterList())) {
            if (book.mChapterCount >= 0) {
                model.deleteBook(book);
            }
        }
    }

    @Override
    public void close() {
        FragmentNavigator.getInstance().back();
    }

    @Override
    public void onGoToDownloading() {
        AccountLoginLauncher.open(DownloadingListFrg.getInstance(PsrcUtils.append(psrcInfo, "下载中")));
    }
}
