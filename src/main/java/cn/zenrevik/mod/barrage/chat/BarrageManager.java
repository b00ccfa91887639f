package cn.zenrevik.mod.barrage.chat;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import common.core.message.observer.DanmakuObserver;

/**
 * The danmakus' sending side: the input's draft (what was typed and not sent, offered again on the
 * next input), which rooms take danmakus, the VIP colours. No file names a danmaku server, so no
 * room takes one and the colours never load.
 */
public class BarrageManager {
    private static final BarrageManager INSTANCE = new BarrageManager();
    private String draft;

    public static BarrageManager getInstance() {
        return INSTANCE;
    }

    public boolean canSendDanmaku(String roomid) {
        return false;
    }

    /** Tells the {@code OBSERVER_DANMAKU} observers the VIP colours: here, that they failed. */
    public void loadVipColors() {
        ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_DANMAKU,
                new ObserverManager.ObserverCallback<DanmakuObserver>() {
                    @Override
                    public void call() {
                        ob.onBarrageVipColorListFailed("", -1, "no danmaku server");
                    }
                });
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
