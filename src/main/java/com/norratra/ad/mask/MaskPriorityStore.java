/*
 * Key-value store named "tme_ad_mask_priority" that reads the number of mask exposures for the
 * current user on the current day.
 */
package com.norratra.ad.mask;

import com.norratra.ad.common.storage.KeyValueStore;
import com.norratra.ad.init.TmeAdsCore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 遮罩优先级数据存储
 */
public final class MaskPriorityStore extends KeyValueStore {

    public MaskPriorityStore() {
        super("tme_ad_mask_priority");
    }

    public final int getExposeCount() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("mask_expose_time_");
        TmeAdsCore core = TmeAdsCore.INSTANCE;
        stringBuilder.append(TmeAdsCore.INSTANCE.getUserId());
        stringBuilder.append('_');
        // The key ends in a yyyyMMdd stamp from the device clock, so each day reads a fresh key
        // and defaults to 0 until something writes it.
        String data = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        stringBuilder.append(data);
        String exposeCountStr = stringBuilder.toString();
        return getInt(exposeCountStr, 0);
    }
}
