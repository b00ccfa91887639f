// Stand-in for the live-show partner's hall (cn.zenrevik.mod.mobilead.ShowHallLauncher: it opens the
// partner SDK's show hall, which is not in this tree); written from this project's callers. With no
// such SDK the opening is only logged.
package cn.zenrevik.mod.mobilead;

import com.tencent.component.utils.LogUtil;

public final class ShowHallLauncher {
    private ShowHallLauncher() {
    }

    public static void openShowHall(String channel, String source) {
        LogUtil.i("ShowHallLauncher", "show hall " + channel + " from " + source + ": no live-show SDK");
    }
}
