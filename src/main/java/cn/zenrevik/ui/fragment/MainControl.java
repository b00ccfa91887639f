package cn.zenrevik.ui.fragment;

import androidx.fragment.app.Fragment;

import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;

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

    /** A page over the main layer came into sight: this main screen has no bottom bar to set for it. */
    public void onFragmentResumed() {
    }

    /** The page of the main layer's tab at index: this main screen has one, the main page of tabs. */
    public Fragment getTabFragment(int index) {
        MainActivity activity = MainActivity.getInstance();
        if (index != 0 || activity == null) {
            return null;
        }
        return activity.getSupportFragmentManager().findFragmentById(R.id.kw_main_layer);
    }

    /**
     * Puts the stored skin on the screen: this main screen has no day and night skins (the night
     * setting is read by the pages that ask for it, as the weex pages' skin type), so nothing changes.
     */
    public void applySkin() {
    }
}
