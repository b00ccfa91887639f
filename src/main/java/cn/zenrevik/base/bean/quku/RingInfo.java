/*
 * A ring entry tagged "ring" that holds a result code, an expiry text, a phone number, a name, a
 * link and an integer ring type. Its fields are public, so they can be read and written directly
 * as well as through the getters and setters. Only setCode converts text; the other setters store
 * values as given.
 */
package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

public class RingInfo extends BaseQukuItem {

    private static final long serialVersionUID = 1L;
    public static final String RESPONSE = "response";
    public static final String RES_CODE = "resCode";
    public static final String RES_MSG = "resMsg";
    public static final String INVALID_DATE = "invalidDate";
    public static final String MOBILE = "mobile";
    public static final String STREAM_URL = "streamUrl";
    public static final String PRICE = "price";

    public int code;
    public String invalidDate;
    public String mobileNumber;
    public String ringName;
    public String ringUrl;
    public int ringType;

    public RingInfo() {
        super("ring");
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public String getRingName() {
        return ringName;
    }

    public int getRingType() {
        return ringType;
    }

    public int getCode() {
        return code;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    /**
     * Set to -1 first, so null, empty or unparsable text such as "ok" leaves -1. "0" gives 0 and
     * "200" gives 200.
     */
    public void setCode(String code) {
        this.code = -1;
        if (TextUtils.isEmpty(code)) {
            return;
        } else {
            try {
                this.code = Integer.parseInt(code);
            } catch (Exception e) {
            }
        }
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Returns the fixed value 1, the same as serialVersionUID; it depends on no instance state.
     */
    public static long getVersion() {
        return 1L;
    }

}
