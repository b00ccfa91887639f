package app.resources2;

import cn.zenrevik.tingshu.lite.R;

/**
 * View tag ids of the badges (app.badge.BadgeHelper keeps an anchor's badge under this tag), as the
 * app's R holds them.
 */
public final class BridgeReport {
    public static final int kk_badge_anchor_tag = R.id.kk_badge_anchor_tag;

    private BridgeReport() {
    }
}
