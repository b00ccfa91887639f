package cn.zenrevik.tingshu.ui.album.download.choose;

import app.core.tingshu.album.data.model.ProgramGroupModel;

import java.util.List;

/** The page that downloads chapters chosen one by one, a group of them at a time. */
public interface DownloadChooseContract {

    interface IView {
        void showGroup(int total, List<ProgramGroupModel> list);

        void notifyDataSetChanged();

        /** Shows the chapters of the group. */
        void setAdapter(ProgramGroupModel model);

        void showLoading();

        void dismissLoading();
    }
}
