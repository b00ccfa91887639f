package cn.zenrevik.ui.fragment;

/**
 * The main screen's controls under its pages. This main screen has one layer and no bottom tab
 * bar: {@link #tabType} stays 0 (1 would be the short tab bar).
 */
public class MainControl {
    /** The kind of bottom tab bar (1: the short one). */
    public int tabType;

    /** Shows or hides the mini player bar: this main screen has none, so nothing changes. */
    public void setMiniPlayerVisible(boolean visible) {
    }
}
