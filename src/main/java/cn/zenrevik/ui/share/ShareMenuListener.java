package cn.zenrevik.ui.share;

/** A share menu's listener that shares the picked item itself (see {@link ShareManager#shareWithCallback}). */
public interface ShareMenuListener extends ShareFinishListener {
    void onMenuItemClick(int item);
}
