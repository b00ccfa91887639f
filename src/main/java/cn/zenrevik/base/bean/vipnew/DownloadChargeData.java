/*
 * Charge data for a download. It also records a batch flag and a maximum count, both set in the
 * constructor after MusicChargeData has stored and numbered the tracks.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy.Quality;

import module.app.core.vip.DownloadModel.DownloadedAlbumPresenter;

import java.util.List;

public class DownloadChargeData extends MusicChargeData {
    public int _maxCount;
    public boolean batchMode;

    public DownloadChargeData(String str, DownloadedAlbumPresenter downloadedAlbumPresenter, Quality quality, List<Music> list, boolean batchMode, int maxCount) {
        super(str, downloadedAlbumPresenter, quality, list);
        this.batchMode = batchMode;
        this._maxCount = maxCount;
    }
}
