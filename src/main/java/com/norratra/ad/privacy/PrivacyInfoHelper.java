/*
 * Fills a list supplied by the caller with PrivacyInfo entries for privacy log reporting.
 * addDeviceInfo adds its own entries and then calls appendDefaultInfo and addCountInfo, so one
 * call builds the whole set. The list is changed in place, so it must support add.
 */
package com.norratra.ad.privacy;

import com.norratra.ad.util.NetworkUtils;
import com.norratra.ad.util.DeviceUtils;
import com.norratra.ad.privacyreport.PrivacyInfo;

import java.util.List;

import java.util.Arrays;

/**
 * 当需要隐私日志申报时，调用对应方法
 */
public final class PrivacyInfoHelper {

    public static final PrivacyInfoHelper INSTANCE = new PrivacyInfoHelper();

    public final void appendDefaultInfo(List<PrivacyInfo> list) {
        DeviceUtils.resolveContext(null, DeviceUtils.RESOLVE_CONTEXT);
        if ("".length() > 0) {
            DeviceUtils.resolveContext(null, DeviceUtils.RESOLVE_CONTEXT);
            list.add(new PrivacyInfo(303, null, 1, null, 1, 1, ""));
        }
    }

    /**
     * Adds entries in a fixed order: 226 with i2 as text, 305 with a fixed address string, and 306
     * with str when str is not empty. The default entries and the SIM operator entry follow. For
     * example, i2=5 and str=null give 226 with "5", then 305, then 311 if the operator type is not
     * 0.
     */
    public final void addDeviceInfo(List<PrivacyInfo> list, int i2, String str) {
        list.addAll(Arrays.asList(new PrivacyInfo[]{new PrivacyInfo(226, null, 1, null, 1, 1, String.valueOf(i2)),
                new PrivacyInfo(305, null, 1, null, 1, 1, "0.0.0.0")}));
        if (!(str == null || str.length() == 0)) {
            list.add(new PrivacyInfo(306, null, 1, null, 1, 1, str));
        }
        appendDefaultInfo(list);
        addCountInfo(list);
    }

    /**
     * Reads the SIM operator type from the core context; a value of 0 adds no entry.
     */
    public final void addCountInfo(List<PrivacyInfo> list) {
        int simOperatorType = NetworkUtils.INSTANCE.getSimOperatorType(com.norratra.ad.init.TmeAdsCore.INSTANCE.getContext());
        if (simOperatorType != 0) {
            list.add(new PrivacyInfo(311, null, 1, null, 1, 1, String.valueOf(simOperatorType)));
        }
    }
}
