/*
 * Holds one authorization entry for a track: its kind, rank, extra info, pay type, price, original
 * price, discount, expiry, token and ids. QualityAuthInfo collects these entries and takes the
 * rank and extra info from one of them. It then reads the kind, pay type and price of every entry
 * that matches to decide the access type. Several string getters turn null or empty into an empty
 * string, so those case-insensitive compares never see null.
 */
package cn.zenrevik.base.bean.vipnew;

import android.text.TextUtils;

import java.io.Serializable;

public class AuthInfo implements Comparable<AuthInfo>, Serializable {
    private static final long serialVersionUID = -3341641896847956058L;
    /**
     * Discount, pay type, rank and original price start at -1 to mark them unset, while price and
     * expiry start at 0.
     */
    private double discount = -1.0d;
    private long expireTime;
    private String extraInfo;
    private String token;

    private String productId;
    private int payType = -1;
    private double price;
    private int rank = -1;
    private double originalPrice = -1.0d;
    private String resourceId;
    private String authType;

    /**
     * Orders by descending rank. Rank 5 against rank 2 gives 2 - 5 = -3, so a sort puts the rank-5
     * entry first.
     */
    @Override
    public int compareTo(AuthInfo authInfo) {
        return authInfo.getRank() - getRank();
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public int getRank() {
        return this.rank;
    }

    public double getPrice() {
        return this.price;
    }

    /**
     * Writes an empty string back into the field when it is null or empty, so equalsIgnoreCase in
     * QualityAuthInfo always gets a non-null value. Resource id, auth type and product id behave
     * the same way.
     */
    public String getExtraInfo() {
        if (TextUtils.isEmpty(this.extraInfo)) {
            this.extraInfo = "";
        }
        return this.extraInfo;
    }

    public String getToken() {
        return this.token;
    }

    public double getOriginalPrice() {
        return this.originalPrice;
    }

    public String getResourceId() {
        if (TextUtils.isEmpty(this.resourceId)) {
            this.resourceId = "";
        }
        return this.resourceId;
    }

    public String getAuthType() {
        if (TextUtils.isEmpty(this.authType)) {
            this.authType = "";
        }
        return this.authType;
    }

    public double getDiscount() {
        return this.discount;
    }

    public String getProductId() {
        if (TextUtils.isEmpty(this.productId)) {
            this.productId = "";
        }
        return this.productId;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setExtraInfo(String str) {
        this.extraInfo = str;
    }

    public void setToken(String str) {
        this.token = str;
    }

    /**
     * Prints kind, rank and extra info in braces. List dumps show each entry in this form.
     */
    @Override
    public String toString() {
        return "{" + this.authType + ":" + this.rank + ":" + this.extraInfo + "}";
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setResourceId(String str) {
        this.resourceId = str;
    }

    public void setAuthType(String str) {
        this.authType = str;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setProductId(String str) {
        this.productId = str;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
