/*
 * Charge data for playback that adds a MusicList and start and end positions as public fields.
 * Neither constructor sets these, so they stay null and 0 until the caller assigns them. The
 * second constructor passes the extra tracks through to MusicChargeData.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.service.DownloadProxy.Quality;

import module.app.core.vip.DownloadModel.DownloadedAlbumPresenter;

import java.util.List;

public class PlayChargeData extends MusicChargeData {
    public int endPos;
    public MusicList musicList;
    public int startPos;

    public PlayChargeData(String str, DownloadedAlbumPresenter downloadedAlbumPresenter, Quality quality, List<Music> list) {
        super(str, downloadedAlbumPresenter, quality, list);
    }

    public PlayChargeData(String str, DownloadedAlbumPresenter downloadedAlbumPresenter, Quality quality, List<Music> list, List<Music> list2) {
        super(str, downloadedAlbumPresenter, quality, list, list2);
    }
}
