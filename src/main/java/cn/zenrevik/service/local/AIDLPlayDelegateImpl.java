/*
 * Forwards the player service's play reports to whichever PlayDelegate is registered, each as a
 * task queued through ObserverManager.post. The delegate is read when the task runs, not when the
 * report arrives, so a queued report goes to whatever delegate is set then, or is dropped if none
 * is.
 */
package cn.zenrevik.service.local;

import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate;

import app.core.message.observer.ObserverManager;

/**
 * The app's side of {@link AIDLPlayDelegate}: what the player service reports arrives on a binder
 * (or the player's) thread and is handed to the one {@link PlayDelegate} on the main thread.
 */
public class AIDLPlayDelegateImpl extends AIDLPlayDelegate.Stub {
    /**
     * volatile, so a delegate set on one thread is seen by the posted tasks running on another.
     */
    private static volatile PlayDelegate delegate;

    public static void setDelegate(PlayDelegate playDelegate) {
        delegate = playDelegate;
    }

    private static void post(final Event event) {
        ObserverManager.getInstance().post(new ObserverManager.Task() {
            @Override
            public void call() {
                // Read once into a local, so the null check and the call use the same delegate
                // even if setDelegate runs between them.
                PlayDelegate d = delegate;
                if (d != null) {
                    event.send(d);
                }
            }
        });
    }

    private interface Event {
        void send(PlayDelegate d);
    }

    @Override
    public void PlayDelegate_Failed(final int errorCode) {
        // errorCode is an ErrorCode ordinal (0 NOFILE, 1 PLAYERERROR, 2 SERVICEREST). It is looked
        // up only inside the task once a delegate is present, so a code outside 0 to 2 throws
        // there rather than in this call.
        post(d -> d.PlayDelegate_Failed(PlayDelegate.ErrorCode.values()[errorCode]));
    }

    @Override
    public void PlayDelegate_OnRestart() {
        post(PlayDelegate::PlayDelegate_OnRestart);
    }

    @Override
    public void PlayDelegate_RealStart() {
        post(PlayDelegate::PlayDelegate_RealStart);
    }

    @Override
    public void PlayDelegate_Pause() {
        post(PlayDelegate::PlayDelegate_Pause);
    }

    @Override
    public void PlayDelegate_Continue() {
        post(PlayDelegate::PlayDelegate_Continue);
    }

    @Override
    public void PlayDelegate_Stop(final boolean end) {
        post(d -> d.PlayDelegate_Stop(end));
    }
}
