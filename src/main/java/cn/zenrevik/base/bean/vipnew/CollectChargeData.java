/*
 * Charge data for a collect action. It adds a public collect id and name, which the constructor
 * leaves null, and is otherwise plain MusicChargeData.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy.Quality;

import module.app.core.vip.DownloadModel.DownloadedAlbumPresenter;

import java.util.List;

public class CollectChargeData extends MusicChargeData {
    public String collectId;
    public String collectName;

    public CollectChargeData(String str, DownloadedAlbumPresenter downloadedAlbumPresenter, Quality quality, List<Music> list) {
        super(str, downloadedAlbumPresenter, quality, list);
    }
}
