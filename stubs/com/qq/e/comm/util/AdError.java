// Stand-in for the GDT (Tencent ad network) SDK: com.qq.e.comm.util.AdError, why no ad came.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The finer reason under the error code; the stand-in's errors give none (0). */
    public int getSubErrorCode() {
        return 0;
    }
}
