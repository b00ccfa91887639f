/*
 * Binds a downloaded album's chapters page to its model. attach stores both and registers for
 * download changes. load pushes the album, the chapters, their count and the sort state. Each
 * download change or sort tap runs load again. release unregisters and drops the view, which
 * onDownloadChanged checks first.
 */
package cn.zenrevik.tingshu.ui.local.down.downchapter;

import app.core.mod.download.DownloadManager;
import app.core.mod.manager.UserManager;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.ui.local.down.downdel.DownloadedChapterDelFrg;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

/**
 * A downloaded album's chapters: a tap plays the chapter (from its file), the sort turns the order
 * round, "delete" opens the chapters to pick for deletion, "more" the album's page. The list follows
 * the download manager while the page lives, so deleted chapters leave it.
 */
public class DownloadedChapterPresenterImpl implements DownloadedChapterContract.DownloadedChapterPresenter, DownloadManager.Listener {
    private final PsrcInfo psrcInfo;
    private DownloadedChapterModel model;
    private DownloadedChapterContract.DownloadedChapterView view;

    public DownloadedChapterPresenterImpl(PsrcInfo psrcInfo) {
        this.psrcInfo = psrcInfo;
    }

    @Override
    public void attach(DownloadedChapterModel model, DownloadedChapterContract.DownloadedChapterView view) {
        this.model = model;
        this.view = view;
        model.getDownloadMgr().addListener(this);
    }

    @Override
    public void load() {
        // The chapters are read once, so the list and the count shown agree.
        List<ChapterBean> chapters = model.getChapters();
        view.setBookItem(model.getBook());
        view.setNewData(chapters);
        view.setDownloadedCount(chapters.size());
        view.setSortView(model.isAsc());
    }

    @Override
    public void onDownloadChanged(ChapterBean chapter) {
        if (view != null) {
            load();
        }
    }

    @Override
    public void release() {
        model.getDownloadMgr().removeListener(this);
        view = null;
    }

    @Override
    public void close() {
        FragmentNavigator.getInstance().back();
    }

    @Override
    public void onMoreClick() {
        BookBean book = model.getBook();
        AlbumInfo2 album = new AlbumInfo2();
        // Only the id, name and cover are carried over to the album page.
        album.setId(book.mBookId);
        album.setName(book.mTitle);
        album.setCoverUrl(book.mImgUrl);
        AccountLoginLauncher.openAlbum(album, psrcInfo);
    }

    @Override
    public void onSortClick() {
        // Turning the order round rereads the chapters, because getChapters applies the order on
        // each read.
        model.setAsc(!model.isAsc());
        load();
    }

    @Override
    public void onDeleteClick() {
        // The deletion page gets the current order, so it lists the chapters the same way this
        // page does.
        AccountLoginLauncher.open(DownloadedChapterDelFrg.getInstance(model.getBook(), model.isAsc()));
    }

    @Override
    public void onItemClick(ChapterBean chapter, int position) {
        // Plays the tapped chapter of this album, passing 0 as the play control's third argument;
        // the row position is not used.
        UserManager.getPlayControl().play(model.getBook(), chapter, 0);
    }
}
