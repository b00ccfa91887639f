/*
 * Declares what the downloaded albums' page shows and what its presenter must answer. The page
 * passes its model and itself to the presenter through attach.
 */
package cn.zenrevik.tingshu.ui.local.down.downalbum;

import android.view.View;

import cn.zenrevik.tingshu.bean.DirBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/** The downloaded albums' page and its presenter. */
public interface DownloadedAlbumContract {

    interface DownloadedAlbumView {
        List<DirBean> getAdapterList();

        void refreshItem(int position);

        void setAvailableSize(String sizeStr);

        void setDownloadingContainer(boolean show, String desc, boolean isPlaying);

        void setEmptyViewVisibleIfNeed();

        void setNewData(List<DirBean> dirList);
    }

    /**
     * attach must come before the other calls, because they use the model and view it stores.
     * release ends the presenter's link to the download manager.
     */
    interface DownloadedAlbumPresenter {
        void attach(DownloadedAlbumModel model, DownloadedAlbumView view);

        void load();

        void resume();

        void release();

        void onItemClick(BaseQuickAdapter adapter, View view, int position);

        void onDeleteClick(BaseQuickAdapter adapter, int position);

        void clear();

        void close();

        void onGoToDownloading();
    }
}
