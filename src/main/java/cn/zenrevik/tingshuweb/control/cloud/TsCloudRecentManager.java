package cn.zenrevik.tingshuweb.control.cloud;

import cn.zenrevik.tingshu.ui.local.data.LocalListManager;

/**
 * The listening history as the cloud keeps it. No cloud copy is kept here: the history is the
 * local one ({@link LocalListManager}), and a refresh has its pages read it again.
 */
public final class TsCloudRecentManager {
    private static final TsCloudRecentManager INSTANCE = new TsCloudRecentManager();

    private TsCloudRecentManager() {
    }

    public static TsCloudRecentManager getInstance() {
        return INSTANCE;
    }

    /** Reads the history again; done (if any) runs after. */
    public void refresh(Runnable done) {
        LocalListManager.getInstance().notifyChanged();
        if (done != null) {
            done.run();
        }
    }
}
