package com.norratra.ad.privacy;

import com.norratra.ad.util.NetworkUtils;
import com.norratra.ad.core.util.TelephonyUtils;
import com.norratra.ad.privacyreport.PrivacyInfo;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

/**
 * 当需要隐私日志申报时，调用对应方法
 */
public final class PrivacyInfoHelper {

    public static final PrivacyInfoHelper INSTANCE = new PrivacyInfoHelper();

    public final void appendDefaultInfo(List<PrivacyInfo> list) {
        NetworkUtils.getContactPermission(null, 1);
        if ("".length() > 0) {
            NetworkUtils.getContactPermission(null, 1);
            list.add(new PrivacyInfo(303, null, null, null, null, 0, "", 62, null));
        }
    }

    /**
     * Always appends the 226 entry with i2 and a 305 entry, adds 306 only for a non-empty str,
     * then appends whatever appendDefaultInfo and addCountInfo add, in that order.
     */
    public final void addDeviceInfo(List<PrivacyInfo> list, int i2, String str) {
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        list.addAll(CollectionsKt__CollectionsKt.listOf(new PrivacyInfo[]{new PrivacyInfo(226, null, null, null, null, 0, String.valueOf(i2), 62, null),
                new PrivacyInfo(305, null, null, null, null, 0, "0.0.0.0", 62, null)}));
        if (!(str == null || str.length() == 0)) {
            list.add(new PrivacyInfo(306, null, null, null, null, 0, str, 62, null));
        }
        appendDefaultInfo(list);
        addCountInfo(list);
    }

    public final void addCountInfo(List<PrivacyInfo> list) {
        // A SIM operator type of 0 appends nothing; any other value is added as entry 311.
        int simOperatorType = TelephonyUtils.getSimOperatorType(TelephonyUtils.INSTANCE, null, 1);
        if (simOperatorType != 0) {
            list.add(new PrivacyInfo(311, null, null, null, null, 0, String.valueOf(simOperatorType), 62, null));
        }
    }
}
