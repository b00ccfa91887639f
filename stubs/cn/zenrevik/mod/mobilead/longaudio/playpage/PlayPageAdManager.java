// Stand-in for the play page's cover ad (cn.zenrevik.mod.mobilead.longaudio.playpage.PlayPageAdManager:
// it puts the video or picture ad of an ad SDK over the cover), written from this project's callers.
// No ad SDK is in this tree: it keeps the kind and mode asked for and puts no ad in the container.
package cn.zenrevik.mod.mobilead.longaudio.playpage;

import android.view.ViewGroup;

public final class PlayPageAdManager {
    private static final PlayPageAdManager INSTANCE = new PlayPageAdManager();
    private int coverType = -1;
    private int mode = -1;

    public static PlayPageAdManager getInstance() {
        return INSTANCE;
    }

    public void show(int type, ViewGroup container, int mode) {
        coverType = type;
        this.mode = mode;
    }

    public int getCoverType() {
        return coverType;
    }

    public int getMode() {
        return mode;
    }
}
