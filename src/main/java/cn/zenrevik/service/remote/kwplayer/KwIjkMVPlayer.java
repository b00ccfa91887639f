package cn.zenrevik.service.remote.kwplayer;

import android.media.MediaPlayer;

/** The player for MVs: the platform's media player, one new one for each MV. */
public class KwIjkMVPlayer extends MediaPlayer {
    public static KwIjkMVPlayer createInstance() {
        return new KwIjkMVPlayer();
    }
}
