/*
 * Bundles what a charge step works on: an id, a DownloadedAlbumPresenter, a quality, the tracks
 * and optional extra tracks, plus a paid flag that is set after creation. Both constructors store
 * the given lists as passed. They also write each main track's index into its position field, so
 * the tracks carry their order in this list.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.DownloadProxy.Quality;

import module.app.core.vip.DownloadModel.DownloadedAlbumPresenter;

import java.util.List;

public class MusicChargeData {
    private DownloadedAlbumPresenter chargeInfo;
    private String chargeId;
    private List<Music> extraMusics;
    private List<Music> musics;
    private boolean paid;
    private Quality quality;

    /**
     * Positions follow list order, so three tracks get 0, 1 and 2. A null list skips the
     * numbering, and extraMusics stays null with this constructor.
     */
    public MusicChargeData(String str, DownloadedAlbumPresenter downloadedAlbumPresenter, Quality quality, List<Music> list) {
        this.quality = quality;
        this.chargeInfo = downloadedAlbumPresenter;
        this.chargeId = str;
        this.musics = list;
        if (list != null) {
            for (int i = 0; i < this.musics.size(); i++) {
                Music music = this.musics.get(i);
                music.position = i;
            }
        }
    }

    public DownloadedAlbumPresenter getChargeInfo() {
        return this.chargeInfo;
    }

    public List<Music> getMusics() {
        return this.musics;
    }

    public List<Music> getExtraMusics() {
        return this.extraMusics;
    }

    public Quality getQuality() {
        return this.quality;
    }

    public String getChargeId() {
        return this.chargeId;
    }

    public boolean isPaid() {
        return this.paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * Works like the four-argument constructor but also keeps the extra tracks, which are stored
     * without being numbered.
     */
    public MusicChargeData(String str, DownloadedAlbumPresenter downloadedAlbumPresenter, Quality quality, List<Music> list, List<Music> list2) {
        this.quality = quality;
        this.chargeInfo = downloadedAlbumPresenter;
        this.chargeId = str;
        this.musics = list;
        this.extraMusics = list2;
        if (list != null) {
            for (int i = 0; i < this.musics.size(); i++) {
                Music music = this.musics.get(i);
                music.position = i;
            }
        }
    }
}
