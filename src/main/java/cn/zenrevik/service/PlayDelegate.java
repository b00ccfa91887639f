package cn.zenrevik.service;

/**
 * What the player service tells the app's side about the play it runs (through
 * {@link cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate}): it really plays, it paused, it
 * went on, it stopped (at the end of the item or not), it failed, or the service restarted.
 */
public interface PlayDelegate {
    /** Sent across as an ordinal: the order is part of the contract. */
    enum ErrorCode {
        NOFILE,
        PLAYERERROR,
        SERVICEREST
    }

    /** What is playing; the service hands the ordinal over. */
    enum PlayContent {
        MUSIC,
        TINGSHU,
        KSING
    }

    void PlayDelegate_RealStart();

    void PlayDelegate_Pause();

    void PlayDelegate_Continue();

    void PlayDelegate_Stop(boolean end);

    void PlayDelegate_Failed(ErrorCode error);

    void PlayDelegate_OnRestart();
}
