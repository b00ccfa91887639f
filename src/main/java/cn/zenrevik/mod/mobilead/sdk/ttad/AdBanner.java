package cn.zenrevik.mod.mobilead.sdk.ttad;

import android.view.ViewGroup;

/** A banner slot and the container it is to show in ({@link TTUtils#createBanner}). */
public class AdBanner {
    final String slotId;
    final ViewGroup container;

    AdBanner(String slotId, ViewGroup container) {
        this.slotId = slotId;
        this.container = container;
    }
}
