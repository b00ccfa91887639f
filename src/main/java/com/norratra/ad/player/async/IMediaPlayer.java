package com.norratra.ad.player.async;

/**
 * The ad video player's calls, as AsyncMediaPlayer takes them and hands them on, in order, to
 * the player it wraps.
 */
public interface IMediaPlayer {
    void initPlayer(boolean useThumbPlayer, boolean usePcdn, boolean isStartOver);

    void setDataSource(String path);

    void setDataSourceWithOptions(boolean useThumbPlayer, boolean usePcdn, String videoPath);

    void setLooping(boolean looping);

    void prepare();

    void prepareAsync();

    void start();

    void pause();

    void resume();

    void seekTo(int msec);

    void stop();

    void stopPlayback();

    void reset();

    void release();

    void setVolume(float volume);

    void setMute();

    void startUpdatePosition();
}
