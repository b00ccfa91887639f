/*
 * Gives the three callbacks it implements empty bodies, so a subclass overrides only the danmaku
 * events it follows.
 */
package cn.zenrevik.core.observers.adapter;

import java.util.List;

import cn.zenrevik.ui.danmaku.InputColorAdapter;
import common.core.message.observer.DanmakuObserver;
import danmaku.engine.core.data.model.BarrageItem;

/** A {@link DanmakuObserver} that ignores every event; observers override what they need. */
public class DanmakuObserverAdapter implements DanmakuObserver {
    @Override
    public void onBarrageSent(String roomid, String context, BarrageItem item) {
    }

    @Override
    public void onBarrageVipColorList(List<InputColorAdapter.ColorItem> data) {
    }

    /**
     * From BarrageManager.loadVipColors this receives an empty roomid, code -1 and the message "no
     * danmaku server", and drops them unless overridden.
     */
    @Override
    public void onBarrageVipColorListFailed(String roomid, int code, String msg) {
    }
}
