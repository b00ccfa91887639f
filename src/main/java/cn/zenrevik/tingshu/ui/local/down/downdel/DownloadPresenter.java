/*
 * Keeps the deletion page's selection in the adapter's own chapter objects. start loads them
 * unselected, taps and select-all flip their flags, and each change recounts them into the view's
 * selection bar. Deleting hands the picked chapters to the model and then starts again from a
 * fresh list.
 */
package cn.zenrevik.tingshu.ui.local.down.downdel;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.bean.ChapterBean;

import java.util.ArrayList;
import java.util.List;

/** Picks chapters (one by one or all) and deletes the picked ones' downloads. */
public class DownloadPresenter implements DownloadedChapterDelContract.DownloadedChapterPresenter {
    private DownloadModel model;
    private DownloadedChapterDelContract.DownloadedChapterView view;

    @Override
    public void attach(DownloadModel model, DownloadedChapterDelContract.DownloadedChapterView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void start() {
        List<ChapterBean> chapters = model.getChapters();
        for (ChapterBean chapter : chapters) {
            chapter.mSelected = false;
        }
        view.setNewData(chapters);
        updateSelectView();
    }

    /**
     * Scans the adapter's list each time, so the count always matches the flags.
     */
    private List<ChapterBean> selected() {
        List<ChapterBean> list = new ArrayList<>();
        for (ChapterBean chapter : view.getAdapterList()) {
            if (chapter.mSelected) {
                list.add(chapter);
            }
        }
        return list;
    }

    private void updateSelectView() {
        int total = view.getAdapterList().size();
        int count = selected().size();
        // The all-selected flag needs at least one chapter: 0 of 0 gives false, and 5 of 5 gives
        // true.
        view.setSelectView(count, total, total > 0 && count == total);
    }

    @Override
    public void onItemClick(ChapterBean chapter, int position) {
        chapter.mSelected = !chapter.mSelected;
        view.refreshItem(position);
        updateSelectView();
    }

    @Override
    public void selectAll() {
        // When fewer than all are picked, all are selected; otherwise all are cleared. With 3 of 5
        // picked, all 5 become selected; with 5 of 5, all are cleared.
        boolean all = selected().size() < view.getAdapterList().size();
        for (ChapterBean chapter : view.getAdapterList()) {
            chapter.mSelected = all;
        }
        view.refreshAll();
        updateSelectView();
    }

    @Override
    public void deleteSelected() {
        List<ChapterBean> picked = selected();
        if (picked.isEmpty()) {
            return;
        }
        model.delete(picked);
        // start reloads the chapters from the manager and clears every flag again.
        start();
    }

    @Override
    public void close() {
        FragmentNavigator.getInstance().back();
    }

    @Override
    public void release() {
        // No chapter object stays marked once the page goes.
        if (view != null) {
            for (ChapterBean chapter : view.getAdapterList()) {
                chapter.mSelected = false;
            }
        }
        view = null;
    }
}
