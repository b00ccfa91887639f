// Stand-in for the Tencent base library's mobile access point (com.tencent.base.os.info.AccessPoint):
// the carrier APN a connection goes through, found from the APN name.
package com.tencent.base.os.info;

import java.util.Locale;

public enum AccessPoint {
    NONE(""), CMNET("cmnet"), CMWAP("cmwap"), UNINET("uninet"), UNIWAP("uniwap"),
    NET3G("3gnet"), WAP3G("3gwap"), CTNET("ctnet"), CTWAP("ctwap"), NEVER_HEARD("unknown");

    private final String apn;

    AccessPoint(String apn) {
        this.apn = apn;
    }

    public String getName() {
        return apn;
    }

    /** The access point named by an APN name; an empty or null name is NONE. */
    public static AccessPoint a(String apnName) {
        if (apnName == null || apnName.isEmpty()) {
            return NONE;
        }
        String name = apnName.toLowerCase(Locale.ROOT);
        for (AccessPoint point : values()) {
            if (point != NONE && point != NEVER_HEARD && name.contains(point.apn)) {
                return point;
            }
        }
        return NEVER_HEARD;
    }
}
