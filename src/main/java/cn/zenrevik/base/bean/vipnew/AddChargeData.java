/*
 * Charge data for an add action. It keeps everything MusicChargeData stores and numbers, and adds
 * two public fields, a reason string and an AddInfo, which the constructor leaves null.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy.Quality;

import module.app.core.vip.DownloadModel.DownloadedAlbumPresenter;
import module.app.ui.local.download.DownloadManager.AddInfo;

import java.util.List;

public class AddChargeData extends MusicChargeData {
    public String addReason;
    public AddInfo addInfo;

    public AddChargeData(String str, DownloadedAlbumPresenter downloadedAlbumPresenter, Quality quality, List<Music> list) {
        super(str, downloadedAlbumPresenter, quality, list);
    }
}
