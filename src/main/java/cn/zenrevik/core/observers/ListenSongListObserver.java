package cn.zenrevik.core.observers;

/** Told that a web page put a list of songs to play. */
public interface ListenSongListObserver {
    void onListenSongList();
}
