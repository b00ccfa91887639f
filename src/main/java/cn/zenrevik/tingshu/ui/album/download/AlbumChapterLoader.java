/*
 * Gathers every chapter of an album for the download pages by asking the album server for one page
 * after another, each request sent only after the one before it succeeded. The chapters build up
 * in one list passed down the chain; when paging stops they are cut into groups of a page each,
 * and each group's downloaded flag is set from the download state before the callback gets them. A
 * failed page ends the chain with onFailed, and the chapters gathered so far are dropped.
 */
package cn.zenrevik.tingshu.ui.album.download;

import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.ui.album.program.ChapterListParser;
import cn.zenrevik.tingshu.ui.album.program.DownloadModel;
import cn.zenrevik.tingshu.ui.album.program.ProgramFragment;

import app.core.tingshu.album.data.model.ProgramGroupModel;
import common.app.tingshu.content.detail.request.RequestExecutor;
import common.app.tingshu.content.detail.request.ResultCallback;
import lib.app.data.net.api.bean.AlbumInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * All of an album's chapters for its download pages: asked of the album server a page
 * ({@link ProgramFragment#PAGE_SIZE}) after another, oldest first, and put in groups of a page.
 */
public final class AlbumChapterLoader {

    public interface Callback {
        void onLoaded(int total, List<ProgramGroupModel> groups);

        void onFailed();
    }

    private AlbumChapterLoader() {
    }

    public static void load(AlbumInfo2 info, Callback callback) {
        // Starts at page 0 with an empty list that every later page adds to.
        loadPage(info, 0, new ArrayList<>(), callback);
    }

    private static void loadPage(final AlbumInfo2 info, final int page, final List<ChapterBean> chapters, final Callback callback) {
        String url = UrlUtils.getProgramListUrl(info.getId(), page, ProgramFragment.PAGE_SIZE, 3, info.getListParam());
        new RequestExecutor<DownloadModel<List<ChapterBean>>>().request(url, new ResultCallback<DownloadModel<List<ChapterBean>>>() {
            @Override
            public DownloadModel<List<ChapterBean>> parseResult(String result) {
                return new ChapterListParser().parse(result);
            }

            @Override
            public void onSuccess(DownloadModel<List<ChapterBean>> model) {
                List<ChapterBean> list = model.getList();
                if (list != null) {
                    chapters.addAll(list);
                }
                // Paging stops on a missing or empty page, so it still ends when the reported
                // total is never reached, or once the gathered count reaches that total.
                if (list != null && !list.isEmpty() && chapters.size() < model.getTotalCount()) {
                    loadPage(info, page + 1, chapters, callback);
                } else {
                    callback.onLoaded(chapters.size(), group(chapters));
                }
            }

            @Override
            public void onFailed(int errorCode) {
                callback.onFailed();
            }
        });
    }

    private static List<ProgramGroupModel> group(List<ChapterBean> chapters) {
        List<ProgramGroupModel> groups = new ArrayList<>();
        int size = ProgramFragment.PAGE_SIZE;
        // Example, if the page size were 50: 120 chapters give groups titled 1-50, 51-100 and
        // 101-120, numbered from 1 while the indexes start at 0.
        for (int first = 0; first < chapters.size(); first += size) {
            int last = Math.min(first + size, chapters.size());
            ProgramGroupModel group = new ProgramGroupModel();
            group.setTitle((first + 1) + "-" + last);
            // Each group holds its own copy of its slice, so it doesn't depend on the gathered
            // list.
            group.setChapters(new ArrayList<>(chapters.subList(first, last)));
            groups.add(group);
        }
        updateDownloaded(groups);
        return groups;
    }

    /** A group is all downloaded when none of its chapters is left to download. */
    public static void updateDownloaded(List<ProgramGroupModel> groups) {
        for (ProgramGroupModel group : groups) {
            group.setAllDownloaded(group.getDownloadChapters().isEmpty());
        }
    }
}
