package cn.zenrevik.tingshu.ui.utils;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;

/** Opens the audio-book pages over the main screen, on its page stack. */
public final class TingshuNavigator {
    private TingshuNavigator() {
    }

    public static void navigateTo(Fragment page) {
        FragmentNavigator.getInstance().showFragment(page);
    }

    public static void pushFragment(Fragment page) {
        navigateTo(page);
    }
}
