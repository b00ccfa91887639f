package danmaku.engine.core.data.model;

/** A danmaku as the danmaku server took it. */
public class BarrageItem {
}
