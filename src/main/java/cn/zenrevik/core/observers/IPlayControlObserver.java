package cn.zenrevik.core.observers;

import cn.zenrevik.service.PlayDelegate;

/** Told of the play control's play: asked to play, really playing, paused, went on, stopped, failed. */
public interface IPlayControlObserver {
    void IPlayControlObserver_Play();

    void IPlayControlObserver_RealPlay();

    void IPlayControlObserver_Pause();

    void IPlayControlObserver_Continue();

    void IPlayControlObserver_PlayStop(boolean end);

    void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode error);
}
