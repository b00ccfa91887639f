// Stand-in for libpag's PAGImageView (the PAG renderer's lighter view): plays a composition over
// its duration and reports the animation to its listeners; it draws nothing itself.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGImageView extends View {

    public interface PAGImageViewListener {
        void onAnimationStart(PAGImageView view);

        void onAnimationEnd(PAGImageView view);

        void onAnimationCancel(PAGImageView view);

        void onAnimationRepeat(PAGImageView view);

        void onAnimationUpdate(PAGImageView view);
    }

    private final List<PAGImageViewListener> listeners = new ArrayList<>();
    private PAGComposition composition;
    private final PAGPlayback playback = new PAGPlayback(new PAGPlayback.Events() {
        @Override
        public void onStart() {
            for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(PAGImageView.this);
        }

        @Override
        public void onUpdate() {
            for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationUpdate(PAGImageView.this);
        }

        @Override
        public void onRepeat() {
            for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationRepeat(PAGImageView.this);
        }

        @Override
        public void onEnd() {
            for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(PAGImageView.this);
        }

        @Override
        public void onCancel() {
            for (PAGImageViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(PAGImageView.this);
        }
    });

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGComposition getComposition() {
        return composition;
    }

    public void setComposition(PAGComposition value) {
        composition = value;
        playback.progress = 0;
    }

    public void addListener(PAGImageViewListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(PAGImageViewListener listener) {
        listeners.remove(listener);
    }

    public void setRepeatCount(int count) {
        playback.repeatCount = count;
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    /**
     * A file loaded by the PAGFile stub has zero duration, so here play fires start, update and
     * end at once, unlike libpag, which animates over the file's own length.
     */
    public void play() {
        playback.play(composition);
    }

    public void pause() {
        playback.pause();
    }
}
