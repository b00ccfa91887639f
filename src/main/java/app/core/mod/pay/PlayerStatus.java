package app.core.mod.pay;

import java.util.List;

import app.core.base.log.Logger;
import app.core.mod.manager.UserManager;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;

/** The player's side of a VIP pay: its state (1 once a VIP pay is made), and the paid songs played. */
public final class PlayerStatus {
    public static volatile int state;

    private PlayerStatus() {
    }

    /** Writes the player's pay state to the statistics log; reason names what changed it (0 a VIP pay). */
    public static void update(int reason) {
        Logger.sendLog("PAY", "PLAYER_STATE:" + state + "|REASON:" + reason, 0);
    }

    /** Plays the songs from index, as a temporary list of the play control. */
    public static void play(int index, List<Music> musics) {
        MusicListMem list = new MusicListMem(ListType.LIST_TEMP);
        list.addAllSongs(musics);
        UserManager.getPlayControl().play(list, index);
    }
}
