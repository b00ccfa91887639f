// Stand-in for libpag's PAGView (the PAG renderer's view): plays a composition over its duration
// and reports the animation to its listeners; it draws nothing itself.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private PAGComposition composition;
    private final PAGPlayback playback = new PAGPlayback(new PAGPlayback.Events() {
        @Override
        public void onStart() {
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(PAGView.this);
        }

        @Override
        public void onUpdate() {
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationUpdate(PAGView.this);
        }

        @Override
        public void onRepeat() {
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationRepeat(PAGView.this);
        }

        @Override
        public void onEnd() {
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(PAGView.this);
        }

        @Override
        public void onCancel() {
            for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(PAGView.this);
        }
    });

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void setComposition(PAGComposition value) {
        composition = value;
        playback.progress = 0;
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PAGViewListener listener) {
        listeners.remove(listener);
    }

    public void setRepeatCount(int count) {
        playback.repeatCount = count;
    }

    public double getProgress() {
        return playback.progress;
    }

    public void setProgress(double value) {
        playback.progress = Math.max(0, Math.min(1, value));
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    /**
     * A stub PAGFile has zero duration, so start, update and end fire at once; libpag plays over
     * the file's real length.
     */
    public void play() {
        playback.play(composition);
    }

    public void pause() {
        playback.pause();
    }

    public void stop() {
        playback.stop();
    }

    /** Draws the current frame again. */
    public boolean flush() {
        // Only schedules a redraw and always returns true; libpag's flush renders the frame at
        // once and reports whether the content changed.
        invalidate();
        return true;
    }
}
