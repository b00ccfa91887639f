package app.core.tingshu.weex;

/**
 * The weex pages that the app's tabs open, as paths in the page bundle (no file of the tree names
 * them: each is the plainest name under the bundle's {@code js/pages/}).
 */
public final class WxPageUtils {
    private WxPageUtils() {
    }

    /** The main page of the audio-book tab. */
    public static String getMainPage() {
        return "js/pages/main.js";
    }

    /** The VIP page. */
    public static String getVipPage() {
        return "js/pages/vip.js";
    }

    /** The "mine" page (the user's albums and lists). */
    public static String getDefaultPage() {
        return "js/pages/mine.js";
    }
}
