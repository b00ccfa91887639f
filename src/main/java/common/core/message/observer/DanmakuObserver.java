package common.core.message.observer;

import java.util.List;

import cn.zenrevik.ui.danmaku.InputColorAdapter;
import danmaku.engine.core.data.model.BarrageItem;

/** Told on {@code OBSERVER_DANMAKU}: a danmaku sent in a room, the VIP colours loaded or not. */
public interface DanmakuObserver {
    void onBarrageSent(String roomid, String context, BarrageItem item);

    void onBarrageVipColorList(List<InputColorAdapter.ColorItem> data);

    void onBarrageVipColorListFailed(String roomid, int code, String msg);
}
