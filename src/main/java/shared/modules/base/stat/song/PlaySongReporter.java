package shared.modules.base.stat.song;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

import lib.app.base.stat.report.StatReporter;

/** The listen statistics: a list page whose songs the user listened to. */
public final class PlaySongReporter {
    private static final PlaySongReporter INSTANCE = new PlaySongReporter();

    public static PlaySongReporter getInstance() {
        return INSTANCE;
    }

    private PlaySongReporter() {
    }

    public void sendListenLog(BaseQukuItem item, String psrc) {
        StatReporter.report("LISTEN", 0, psrc, item.getId(), item.getName(), "");
    }
}
