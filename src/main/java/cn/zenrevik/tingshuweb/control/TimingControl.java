package cn.zenrevik.tingshuweb.control;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.Locale;

import app.core.mod.manager.UserManager;

/**
 * The sleep timer: the play pauses after a time, or after a number of chapters. Listeners (one per
 * key) are told each second of a time timing, at each chapter's end of a chapter timing, and when
 * the timing ends or is cancelled.
 */
public class TimingControl {
    private static final TimingControl INSTANCE = new TimingControl();

    public interface TimingListener {
        void onTimingCancel();

        void onTimeTiming(boolean needUpdateUI);

        void onChapterTiming(boolean needUpdateUI);
    }

    private final SparseArray<TimingListener> listeners = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private int chaptersLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isTimeTiming()) {
                return;
            }
            if (System.currentTimeMillis() >= endTime) {
                UserManager.getPlayControl().pause("timing");
                cancel();
                return;
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onTimeTiming(false);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static TimingControl getInstance() {
        return INSTANCE;
    }

    /** Pauses the play after minutes; ends any other timing. */
    public void startTime(int minutes) {
        chaptersLeft = 0;
        endTime = System.currentTimeMillis() + minutes * 60000L;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onTimeTiming(true);
        }
    }

    /** Pauses the play at the end of the count-th chapter from the one playing; ends any other timing. */
    public void startChapters(int count) {
        endTime = 0;
        handler.removeCallbacks(tick);
        chaptersLeft = count;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onChapterTiming(true);
        }
    }

    /** A chapter played to its end: the chapter timing counts it, and pauses the play at its last. */
    public void onChapterEnd() {
        if (!isChapterTiming()) {
            return;
        }
        chaptersLeft--;
        if (chaptersLeft == 0) {
            UserManager.getPlayControl().pause("timing");
            cancel();
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onChapterTiming(false);
        }
    }

    public void cancel() {
        endTime = 0;
        chaptersLeft = 0;
        handler.removeCallbacks(tick);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onTimingCancel();
        }
    }

    public boolean isTimeTiming() {
        return endTime > 0;
    }

    public boolean isChapterTiming() {
        return chaptersLeft > 0;
    }

    /** What is left of a time timing, as mm:ss. */
    public String getRemainTimeText() {
        long left = Math.max(0, endTime - System.currentTimeMillis()) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", left / 60, left % 60);
    }

    /** What is left of a chapter timing: "n集". */
    public String getRemainChapterText() {
        return chaptersLeft + "集";
    }

    public void addListener(int key, TimingListener listener) {
        listeners.put(key, listener);
    }

    public void removeListener(int key) {
        listeners.remove(key);
    }
}
