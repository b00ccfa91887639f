/*
 * Charge data for a favorite action. It carries one FavoriteInfo alongside the fields
 * MusicChargeData stores.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy.Quality;

import module.app.core.vip.DownloadModel.DownloadedAlbumPresenter;
import module.app.ui.local.download.DownloadManager.FavoriteInfo;

import java.util.List;

public class FavoriteChargeData extends MusicChargeData {
    /**
     * Package-private and null after construction. The accessors below read and replace it without
     * any checks.
     */
    FavoriteInfo favoriteInfo;

    public FavoriteChargeData(String str, DownloadedAlbumPresenter downloadedAlbumPresenter, Quality quality, List<Music> list) {
        super(str, downloadedAlbumPresenter, quality, list);
    }

    public FavoriteInfo getFavoriteInfo() {
        return this.favoriteInfo;
    }

    public void setFavoriteInfo(FavoriteInfo favoriteInfo) {
        this.favoriteInfo = favoriteInfo;
    }
}
