// Part of the libpag stand-in: the playback clock that PAGView and PAGImageView share. It runs the
// composition's duration on a ValueAnimator and reports start, update, repeat, end and cancel.
package org.libpag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class PAGPlayback {
    interface Events {
        void onStart();

        void onUpdate();

        void onRepeat();

        void onEnd();

        void onCancel();
    }

    private final Events events;
    private ValueAnimator animator;
    double progress;
    /** PAG's repeat count: 0 plays forever, n plays n times. */
    int repeatCount = 1;

    PAGPlayback(Events events) {
        this.events = events;
    }

    boolean isPlaying() {
        return animator != null && animator.isRunning();
    }

    void play(PAGComposition composition) {
        if (isPlaying()) {
            return;
        }
        final long durationMs = composition == null ? 0 : composition.duration() / 1000;
        events.onStart();
        if (durationMs <= 0) {
            // Nothing to animate: the single frame is shown and the play ends.
            progress = 1;
            events.onUpdate();
            events.onEnd();
            return;
        }
        animator = ValueAnimator.ofFloat((float) progress, 1f);
        animator.setDuration(durationMs);
        animator.setRepeatCount(repeatCount <= 0 ? ValueAnimator.INFINITE : repeatCount - 1);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            events.onUpdate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationRepeat(Animator animation) {
                events.onRepeat();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                events.onCancel();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    events.onEnd();
                }
            }
        });
        animator.start();
    }

    void pause() {
        if (animator != null) {
            final ValueAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.cancel();
        }
    }

    void stop() {
        if (animator != null) {
            final ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        progress = 0;
    }
}
