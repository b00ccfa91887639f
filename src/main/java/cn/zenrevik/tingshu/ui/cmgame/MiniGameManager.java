package cn.zenrevik.tingshu.ui.cmgame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.tingshu.ui.cmgame.taskweight.bean.Landmark;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini games' play time: counted each second while the game page shows (from onViewShown to
 * release) and kept across starts (the setting cmgame/play_time); the observers hear each second's
 * total, and when a landmark's reward is taken (once each).
 */
public final class MiniGameManager {
    private static final MiniGameManager INSTANCE = new MiniGameManager();
    private static final String SECTION = "cmgame";
    private static final String KEY_PLAY_TIME = "play_time";

    private final List<DownloadContract.CmGameObserver> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int time = getRemainingTime() + 1;
            ConfigStore.setInt(SECTION, KEY_PLAY_TIME, time, false);
            for (DownloadContract.CmGameObserver observer : new ArrayList<>(observers)) {
                observer.onTimeUpdate(time);
            }
            handler.postDelayed(this, 1000);
        }
    };

    private MiniGameManager() {
    }

    public static MiniGameManager getInstance() {
        return INSTANCE;
    }

    /** Set up at the start; the time is kept in the settings, so there is nothing to load. */
    public void init(Context context) {
    }

    public void registerObserver(DownloadContract.CmGameObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(DownloadContract.CmGameObserver observer) {
        observers.remove(observer);
    }

    /** The game page shows: the play time counts from now on. */
    public void onViewShown() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    /** The game page is gone: the play time stops counting. */
    public void release() {
        handler.removeCallbacks(tick);
    }

    /** The play time counted so far, in seconds. */
    public int getRemainingTime() {
        return ConfigStore.getInt(SECTION, KEY_PLAY_TIME, 0);
    }

    /** The seconds played in all (the weex task page reads it). */
    public int getTotalPlayTime() {
        return getRemainingTime();
    }

    /** Opens a game: the games run in the game page's game view, which gameId's game is one of. */
    public void openGame(String gameId) {
        AccountLoginLauncher.openGameList(PsrcUtils.create(gameId, -1));
    }

    /** Takes the reward of a reached landmark (once). */
    public void receiveReward(Landmark landmark) {
        if (landmark.received) {
            return;
        }
        landmark.received = true;
        for (DownloadContract.CmGameObserver observer : new ArrayList<>(observers)) {
            observer.onAdapterReady();
        }
    }
}
