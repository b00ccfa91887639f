package cn.zenrevik.mod.barrage.chat;

import g.a.a.d.b.d_2;

import java.util.ArrayDeque;

/**
 * The danmakus waiting to be shown by a barrage view, in order of arrival (an inserted one goes
 * first): once started and not paused, each frame hands the next one to the view when it shows
 * none.
 */
public class DanmakuManager {
    private final IBarrageView view;
    private final ArrayDeque<d_2> waiting = new ArrayDeque<>();
    private boolean started;
    private boolean paused;

    public DanmakuManager(IBarrageView view) {
        this.view = view;
    }

    public void onFrame() {
        if (started && !paused && !waiting.isEmpty() && !view.hasLiveItems()
                && view.addItemView(waiting.peekFirst())) {
            waiting.pollFirst();
        }
    }

    public void add(d_2 danmaku) {
        waiting.addLast(danmaku);
    }

    public void insert(d_2 danmaku) {
        waiting.addFirst(danmaku);
    }

    /** How many are still waiting. */
    public int getLiveSize() {
        return waiting.size();
    }

    public void start() {
        started = true;
        paused = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }

    public void pause() {
        paused = true;
    }

    /** Goes on from the play position time (ms); the waiting ones keep their order. */
    public void resume(long time) {
        paused = false;
    }

    public void reset() {
        waiting.clear();
        paused = false;
    }

    public void clear() {
        waiting.clear();
    }
}
