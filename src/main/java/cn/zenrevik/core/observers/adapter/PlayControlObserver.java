/*
 * Gives the six IPlayControlObserver callbacks empty bodies. A subclass overrides the play states
 * it follows, and the rest are dropped.
 */
package cn.zenrevik.core.observers.adapter;

import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.service.PlayDelegate;

/** An {@link IPlayControlObserver} that ignores every event; observers override the ones they need. */
public class PlayControlObserver implements IPlayControlObserver {
    @Override
    public void IPlayControlObserver_Play() {
    }

    @Override
    public void IPlayControlObserver_RealPlay() {
    }

    @Override
    public void IPlayControlObserver_Pause() {
    }

    @Override
    public void IPlayControlObserver_Continue() {
    }

    /**
     * The end flag is dropped here, so an override that needs to tell the two kinds of stop apart
     * must read it.
     */
    @Override
    public void IPlayControlObserver_PlayStop(boolean end) {
    }

    @Override
    public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode error) {
    }
}
