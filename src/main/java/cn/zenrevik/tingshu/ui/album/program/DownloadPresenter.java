package cn.zenrevik.tingshu.ui.album.program;

import java.util.List;

/** A page whose list the download and play state redraw, and whose rows can be read and replaced. */
public interface DownloadPresenter {

    void notifyAdapter();

    List getListAllData();

    void setListAllData(List listData);
}
