package cn.zenrevik.ui.share;

/** Told when a share from the share menu ends, with the menu item it went to (see {@link ShareManager#shareWithCallback}). */
public interface ShareFinishListener {
    void onFinish(int type);
}
