package platform.app.feature.reddot;

import cn.zenrevik.base.config.ConfigStore;

/**
 * The red dots of the app's entries by kind (5 the sign-in, 3001 the activity square), kept as
 * settings of section {@code red_dot}: a dot shows until its entry has been visited.
 */
public final class RedDotManager {
    private static final RedDotManager INSTANCE = new RedDotManager();

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    public void clearRedDot(int type) {
        ConfigStore.setBoolean("red_dot", String.valueOf(type), false, false);
    }
}
