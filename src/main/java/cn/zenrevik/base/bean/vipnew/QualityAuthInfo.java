/*
 * Collects the AuthInfo entries for one AuthQuality and folds them into a single MusicAuthResult.
 * One entry, the first or the last as the subclass chooses, supplies a rank and extra info, and
 * only entries with that same rank and extra info take part. Their kinds and pay types either fix
 * a purchase type at once or build a set of access kinds that is reduced to one AuthType. The
 * result is computed on first request and cached, so every entry must be added before getAuthType
 * or getAuthResult is first called.
 */
package cn.zenrevik.base.bean.vipnew;

import android.text.TextUtils;

import module.app.core.vip.DownloadModel.AuthQuality;
import module.app.core.vip.DownloadModel.AuthType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class QualityAuthInfo implements Comparable<QualityAuthInfo>, Serializable {
    private static final long serialVersionUID = -7768202830998788646L;
    private List<AuthInfo> authInfos;
    /**
     * Filled by computeResult on first access and never cleared, so entries added afterwards do
     * not change it.
     */
    private MusicAuthResult authResult;
    private AuthQuality quality;

    public QualityAuthInfo(AuthQuality authQuality) {
        this.quality = authQuality;
        this.authInfos = new ArrayList<>();
    }

    /**
     * Returns -1 when there are no entries, which makes computeResult leave the type as FREE.
     */
    private int getSelectedRank() {
        int size = this.authInfos.size();
        if (size <= 0) {
            return -1;
        }
        int index = isUseLastInfo() ? size - 1 : 0;
        return this.authInfos.get(index).getRank();
    }

    /**
     * Returns an empty string when there are no entries. An empty extra info on the selected entry
     * also leads to FREE.
     */
    private String getSelectedExtraInfo() {
        int size = this.authInfos.size();
        if (size <= 0) {
            return "";
        }
        int index = isUseLastInfo() ? size - 1 : 0;
        return this.authInfos.get(index).getExtraInfo();
    }

    /**
     * Builds a new result on each call. It stays FREE with default fields unless the selected rank
     * is set, the selected extra info is non-empty and at least one entry exists.
     */
    private void computeResult() {
        AuthType resultType = AuthType.FREE;
        MusicAuthResult musicAuthResult = new MusicAuthResult();
        List<AuthInfo> authInfos = getAuthInfos();
        int selectedRank = getSelectedRank();
        String selectedExtraInfo = getSelectedExtraInfo();
        if (!(selectedRank == -1 || TextUtils.isEmpty(selectedExtraInfo) || authInfos.size() <= 0)) {
            // A free purchase entry decides the result on its own and ends the scan
            AuthType buyType = null;
            List<AuthType> arrayList = new ArrayList<>();
            for (AuthInfo authInfo : authInfos) {
                // Only entries with the selected rank and a case-insensitively equal extra info
                // count. All other entries are skipped.
                if (selectedRank == authInfo.getRank() && selectedExtraInfo.equalsIgnoreCase(authInfo.getExtraInfo())) {
                    int payType = authInfo.getPayType();
                    String authType = authInfo.getAuthType();
                    if ("vip".equalsIgnoreCase(authType)) {
                        double price = authInfo.getPrice();
                        // A vip entry with pay type 0 and a price of 0 or less fills the vip
                        // fields and ends the scan as VIP_BUY. Any other vip entry adds VIP once
                        // and still overwrites the vip fields, so the last such entry decides
                        // them.
                        if (payType == 0 && price <= 0.0d) {
                            buyType = AuthType.VIP_BUY;
                            fillVipResult(musicAuthResult, authInfo);
                            break;
                        }
                        if (!arrayList.contains(AuthType.VIP)) {
                            arrayList.add(AuthType.VIP);
                        }
                        fillVipResult(musicAuthResult, authInfo);
                    } else if ("album".equalsIgnoreCase(authType)) {
                        // Album entries with a non-zero pay type add ALBUM once and fill the album
                        // fields. Pay type 0 sets ALBUM_BUY and stops without filling; song
                        // entries follow the same pattern.
                        if (payType != 0) {
                            if (!arrayList.contains(AuthType.ALBUM)) {
                                arrayList.add(AuthType.ALBUM);
                            }
                            fillAlbumResult(musicAuthResult, authInfo);
                        } else {
                            buyType = AuthType.ALBUM_BUY;
                            break;
                        }
                    } else if ("song".equalsIgnoreCase(authType)) {
                        if (payType != 0) {
                            if (!arrayList.contains(AuthType.SONG)) {
                                arrayList.add(AuthType.SONG);
                            }
                            fillSongResult(musicAuthResult, authInfo);
                        } else {
                            buyType = AuthType.SONG_BUY;
                            break;
                        }
                    }
                }
            }
            // Without a buy type, the collected kinds are sorted in AuthType's natural order and
            // reduced to one type. A single kind is used as it is, three kinds give ALBUM_VIP, and
            // no kinds leave FREE.
            if (buyType == null) {
                Collections.sort(arrayList);
                int size = arrayList.size();
                // Example: a single matching song entry with pay type 1 yields the list [SONG] and
                // the result SONG.
                if (size == 1) {
                    resultType = arrayList.get(0);
                } else if (size == 2) {
                    // A pair that includes VIP reads the kind at index 1: ALBUM gives ALBUM_VIP,
                    // SONG gives SONG_VIP, and anything else keeps FREE. A pair without VIP takes
                    // the first sorted kind.
                    if (arrayList.contains(AuthType.VIP)) {
                        AuthType secondType = arrayList.get(1);
                        if (AuthType.ALBUM == secondType) {
                            resultType = AuthType.ALBUM_VIP;
                        } else if (AuthType.SONG == secondType) {
                            resultType = AuthType.SONG_VIP;
                        }
                    } else {
                        resultType = arrayList.get(0);
                    }
                } else if (size == 3) {
                    resultType = AuthType.ALBUM_VIP;
                }
            } else {
                resultType = buyType;
            }
        }
        // This runs only inside the synchronized getters, so the type is set before either getter
        // can return the cached object.
        this.authResult = musicAuthResult;
        musicAuthResult.authType = resultType;
    }

    private void fillAlbumResult(MusicAuthResult musicAuthResult, AuthInfo authInfo) {
        musicAuthResult.albumRank = authInfo.getRank();
        musicAuthResult.albumExpireTime = authInfo.getExpireTime();
        musicAuthResult.albumResourceId = authInfo.getResourceId();
        musicAuthResult.albumDiscount = authInfo.getDiscount();
        musicAuthResult.albumPayType = authInfo.getPayType();
        musicAuthResult.albumExtraInfo = authInfo.getExtraInfo();
    }

    private void fillSongResult(MusicAuthResult musicAuthResult, AuthInfo authInfo) {
        musicAuthResult.songRank = authInfo.getRank();
        musicAuthResult.songPayType = authInfo.getPayType();
        musicAuthResult.songResourceId = authInfo.getResourceId();
        musicAuthResult.songDiscount = authInfo.getDiscount();
        musicAuthResult.songExtraInfo = authInfo.getExtraInfo();
    }

    /**
     * Besides the vip group, this writes the token into songResourceId and the original price into
     * songDiscount. Whichever matching vip or song entry is filled last decides those two song
     * fields.
     */
    private void fillVipResult(MusicAuthResult musicAuthResult, AuthInfo authInfo) {
        musicAuthResult.vipRank = authInfo.getRank();
        musicAuthResult.vipPayType = authInfo.getPayType();
        musicAuthResult.vipResourceId = authInfo.getResourceId();
        musicAuthResult.vipPrice = authInfo.getPrice();
        musicAuthResult.vipDiscount = authInfo.getDiscount();
        musicAuthResult.vipExtraInfo = authInfo.getExtraInfo();
        musicAuthResult.songResourceId = authInfo.getToken();
        musicAuthResult.songDiscount = authInfo.getOriginalPrice();
    }

    /**
     * Appends without sorting or removing duplicates. Order matters because the first or last
     * entry selects the rank and extra info.
     */
    public final void addAuthInfo(AuthInfo authInfo) {
        this.authInfos.add(authInfo);
    }

    /**
     * Orders ascending by AuthQuality declaration order.
     */
    @Override
    public int compareTo(QualityAuthInfo qualityAuthInfo) {
        return getQuality().ordinal() - qualityAuthInfo.getQuality().ordinal();
    }

    /** Whether the last auth info, rather than the first, selects the rank and extra info. */
    public abstract boolean isUseLastInfo();

    public final List<AuthInfo> getAuthInfos() {
        return this.authInfos;
    }

    /**
     * Synchronized so the lazy computation runs once per instance even when threads race on the
     * first call. getAuthResult shares the same cache.
     */
    public synchronized AuthType getAuthType() {
        if (this.authResult == null) {
            computeResult();
        }
        return this.authResult.authType;
    }

    public final AuthQuality getQuality() {
        return this.quality;
    }

    public synchronized MusicAuthResult getAuthResult() {
        if (this.authResult == null) {
            computeResult();
        }
        return this.authResult;
    }

    /**
     * Prints the quality name, a colon, and then each entry in AuthInfo's brace form.
     */
    @Override
    public String toString() {
        return this.quality.name() + ":" + getAuthInfos().toString();
    }
}
