/*
 * Gathers the listen and download authorization entries for one track, plus a charged flag and a
 * valid time. Listen lookups pick the entry whose AuthQuality matches the requested Quality, while
 * download lookups take the most recently added entry. Each lookup relies on QualityAuthInfo to
 * compute and cache the result, and falls back to FREE when no entry applies. The list getters
 * return the live lists themselves.
 */
package cn.zenrevik.base.bean.vipnew;

import cn.zenrevik.service.DownloadProxy.Quality;

import module.app.core.vip.DownloadModel.AuthQuality;
import module.app.core.vip.DownloadModel.AuthType;
import module.app.core.vip.DownloadModel.OperationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicAuthInfo implements Serializable {
    private static final long serialVersionUID = 8390526001960567663L;
    private boolean charged = false;
    private List<DownloadAuthInfo> downloadAuthInfos = new ArrayList<>();
    private List<ListenAuthInfo> listenAuthInfos = new ArrayList<>();
    private long validTime;

    /**
     * Maps the Quality through QualityUtils.toAuthQuality and returns the first listen entry whose
     * quality is identical. A null or unmapped Quality becomes null and matches only an entry that
     * was built with a null quality.
     */
    private ListenAuthInfo findListenInfo(Quality quality) {
        AuthQuality authQuality = QualityUtils.toAuthQuality(quality);
        for (ListenAuthInfo listenAuthInfo : this.listenAuthInfos) {
            if (listenAuthInfo.getQuality() == authQuality) {
                return listenAuthInfo;
            }
        }
        return null;
    }

    public final void addDownloadAuthInfo(DownloadAuthInfo downloadAuthInfo) {
        this.downloadAuthInfos.add(downloadAuthInfo);
    }

    public final void addListenAuthInfo(ListenAuthInfo listenAuthInfo) {
        this.listenAuthInfos.add(listenAuthInfo);
    }

    public final List<DownloadAuthInfo> getDownloadAuthInfos() {
        return this.downloadAuthInfos;
    }

    /**
     * Returns the cached result of the last added download entry, whatever quality is passed. With
     * no entries it returns a new result whose type is FREE and whose other fields keep their
     * defaults.
     */
    public final MusicAuthResult getDownloadResult(Quality quality) {
        MusicAuthResult musicAuthResult;
        int size = this.downloadAuthInfos.size();
        if (size == 0) {
            musicAuthResult = new MusicAuthResult();
            musicAuthResult.authType = AuthType.FREE;
        } else {
            musicAuthResult = this.downloadAuthInfos.get(size - 1).getAuthResult();
        }
        return musicAuthResult;
    }

    /**
     * Uses the same selection as getDownloadResult but returns only the type, which is FREE when
     * the list is empty.
     */
    public final AuthType getDownloadAuthType(Quality quality) {
        AuthType authType = AuthType.FREE;
        int size = this.downloadAuthInfos.size();
        return size > 0 ? this.downloadAuthInfos.get(size - 1).getAuthType() : authType;
    }

    public long getValidTime() {
        return this.validTime;
    }

    public final List<ListenAuthInfo> getListenAuthInfos() {
        return this.listenAuthInfos;
    }

    /**
     * Uses the listen entry that matches the quality. When the list is empty or no entry matches,
     * it returns a new FREE result instead.
     */
    public final MusicAuthResult getListenResult(Quality quality) {
        MusicAuthResult musicAuthResult;
        int size = this.listenAuthInfos.size();
        ListenAuthInfo findListenInfo = findListenInfo(quality);
        if (size == 0 || findListenInfo == null) {
            MusicAuthResult musicAuthResult2 = new MusicAuthResult();
            musicAuthResult2.authType = AuthType.FREE;
            musicAuthResult = musicAuthResult2;
        } else {
            musicAuthResult = findListenInfo.getAuthResult();
        }
        return musicAuthResult;
    }

    /**
     * Gives FREE when no listen entry matches the quality, otherwise that entry's lazily computed
     * type.
     */
    public final AuthType getListenAuthType(Quality quality) {
        AuthType authType = AuthType.FREE;
        ListenAuthInfo findListenInfo = findListenInfo(quality);
        return findListenInfo != null ? findListenInfo.getAuthType() : authType;
    }

    public boolean isCharged() {
        return this.charged;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public void setCharged(boolean charged) {
        this.charged = charged;
    }

    /**
     * PLAY prints the listen list and DOWNLOAD prints the download list, each as quality name plus
     * entries. Any other operation, null included, gives a fixed error text.
     */
    public String dumpInfos(OperationType operationType) {
        return operationType == OperationType.PLAY ? this.listenAuthInfos.toString() : operationType == OperationType.DOWNLOAD ? this.downloadAuthInfos.toString() : "print MusicAuthInfos error ";
    }
}
