/*
 * Singleton key-value store named "maskAdExtra", whose buildKey scopes each key by the
 * test-environment flag and the current user id.
 */
package com.norratra.ad.mask;

import com.norratra.ad.common.storage.KeyValueStore;
import com.norratra.ad.init.TmeAdsCore;

import java.text.SimpleDateFormat;

public final class MaskAdExtraStore extends KeyValueStore {
    public static final MaskAdExtraStore instance = new MaskAdExtraStore();

    static {
        new SimpleDateFormat("yyyy-MM-dd");
    }

    public MaskAdExtraStore() {
        super("maskAdExtra");
    }

    // 拼接环境标识与用户标识作为存储键
    public final String buildKey(String str) {
        // For example, "k" in a test environment becomes "k_true_" followed by the user id, so
        // values never cross environments or users.
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("_");
        TmeAdsCore core = TmeAdsCore.INSTANCE;
        sb.append(core.isTestEnvironment());
        sb.append("_");
        sb.append(TmeAdsCore.INSTANCE.getUserId());
        return sb.toString();
    }
}
