package cn.zenrevik.mod.barrage.chat;

import g.a.a.d.b.d_2;

/** A view that shows danmakus as item views, which {@link DanmakuManager} feeds. */
public interface IBarrageView {
    /** Shows danmaku as a new item; false when the view takes none now. */
    boolean addItemView(d_2 danmaku);

    boolean hasLiveItems();
}
