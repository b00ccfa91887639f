package cn.zenrevik.ui.settings;

/**
 * The feedback settings' debug switches; the page itself is not in this program. With
 * isWebDebugOpen the web pages let their content be debugged.
 */
public class FeedBackSetInfoFragment {
    public static boolean isWebDebugOpen = false;
}
