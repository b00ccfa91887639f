package app.main.ui.menu;

import cn.zenrevik.ui.online.menu.MenuParams;

/** How a song's menu is shown: from a local list or not, its params, and the song's index in its list (-1 none). */
public class MusicOptConfig {
    public final boolean local;
    public final MenuParams params;
    public final int index;

    public MusicOptConfig(boolean local, MenuParams params, int index) {
        this.local = local;
        this.params = params;
        this.index = index;
    }
}
