/*
 * Flat result of QualityAuthInfo's decision: the chosen AuthType plus the vip, album and song
 * details copied from matching AuthInfo entries. Discounts and pay types start at -1, so an
 * untouched group can be told apart from one that was filled. The song resource id and song
 * discount may hold a vip entry's token and original price.
 */
package cn.zenrevik.base.bean.vipnew;

import module.app.core.vip.DownloadModel.AuthType;

import java.io.Serializable;

public class MusicAuthResult implements Serializable {
    private static final long serialVersionUID = -3464739719756493884L;
    public double albumDiscount = -1.0d;
    public long albumExpireTime;
    public String albumExtraInfo;
    public int albumPayType = -1;
    public int albumRank;
    public String albumResourceId;
    public AuthType authType;
    public double songDiscount = -1.0d;
    public String songExtraInfo;
    public int songPayType = -1;
    public int songRank;
    public String songResourceId;
    public double vipDiscount = -1.0d;
    public String vipExtraInfo;
    public int vipPayType = -1;
    public double vipPrice;
    public int vipRank;
    public String vipResourceId;
}
