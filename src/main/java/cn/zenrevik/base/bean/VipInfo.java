/*
 * A plain holder for one account's VIP figures: points, quota, expiry, bonus, count, days, score,
 * grade, rank, description, status, type and level. Each value is written by its setter and
 * returned unchanged by its getter, with no checks or conversion. The class constants are never
 * read inside this class.
 */
package cn.zenrevik.base.bean;

public class VipInfo {

    /**
     * STATE values run from -1 to 2; nothing in this class applies them to vipStatus or any other
     * field.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    /**
     * Two fixed int bounds, 10000 and 15000, that no method here compares against.
     */
    public static final int LIMIT_LOW = 10000;
    public static final int LIMIT_HIGH = 15000;


    /**
     * Every numeric field starts at 0 and vipDesc starts at null until its setter is called.
     */
    private int vipPoints;
    private int vipQuota;
    /**
     * The only long field. A caller that copies it into an int loses any value beyond the int
     * range.
     */
    private long vipExpire;
    private int vipBonus;
    private int vipCount;
    private int vipDays;
    private int vipScore;
    private int vipGrade;
    private int vipRank;
    private String vipDesc;
    private int vipStatus;
    private int vipType;
    private int vipLevel;

    public int getVipPoints() {
        return this.vipPoints;
    }

    public int getVipQuota() {
  		return this.vipQuota;
  	}
    
    public long getVipExpire() {
    	return this.vipExpire;
    }

    public int getVipBonus() {
        return this.vipBonus;
    }

    public int getVipCount() {
        return this.vipCount;
    }
    
    public int getVipDays() {
    	return this.vipDays;
    }

    public int getVipScore() {
        return this.vipScore;
    }
    
    public int getVipGrade() {
    	return this.vipGrade;
    }
    
    public int getVipRank() {
    	return this.vipRank;
    }

    public String getVipDesc() {
        return this.vipDesc;
    }

    public int getVipStatus() {
        return this.vipStatus;
    }

    public int getVipType() {
        return this.vipType;
    }

    public int getVipLevel() {
        return this.vipLevel;
    }

    public void setVipPoints(int i) {
        this.vipPoints = i;
    }
    
    public void setVipQuota(int i) {
    	this.vipQuota = i;
    }
    
    public void setVipExpire(long i) {
    	this.vipExpire = i;
    }

    public void setVipBonus(int i) {
        this.vipBonus = i;
    }

    public void setVipCount(int i) {
        this.vipCount = i;
    }
    
    public void setVipDays(int i) {
    	this.vipDays = i;
    }

    public void setVipScore(int i) {
        this.vipScore = i;
    }
    
    public void setVipGrade(int i) {
    	this.vipGrade = i;
    }
    
    public void setVipRank(int i) {
    	this.vipRank = i;
    }

    public void setVipDesc(String s) {
        this.vipDesc = s;
    }

    public void setVipStatus(int i) {
        this.vipStatus = i;
    }

    public void setVipType(int i) {
        this.vipType = i;
    }

    public void setVipLevel(int i) {
        this.vipLevel = i;
    }

}
