package cn.zenrevik.tingshu.utils;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.ui.cmgame.MiniGameManager;

/** The start of what the play page needs and the app's start leaves until then: its game strip's mini games. */
public final class StartupUtils {
    private StartupUtils() {
    }

    public static void init() {
        MiniGameManager.getInstance().init(App.getInstance());
    }
}
