package cn.zenrevik.tingshu.ui.album.download.batch;

import app.core.tingshu.album.data.model.ProgramGroupModel;

import java.util.List;

/** The batch download page: the album's chapter groups that can be downloaded and those that can't. */
public interface DownloadBatchContract {

    interface IView {
        void showGroup(List<ProgramGroupModel> availableList, List<ProgramGroupModel> unAvailableList);

        void showLoading();

        /** showJump: whether the way to the downloads' page shows. */
        void dismissLoading(boolean showJump);
    }
}
