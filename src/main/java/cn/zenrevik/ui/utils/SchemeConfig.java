package cn.zenrevik.ui.utils;

import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwDialog;

/** A page opened from a link: the link to call back after it, and the login it may ask for first. */
public final class SchemeConfig {
    /** The link that a login page opened from a link calls back when done. */
    public static String callbackSchemeUrl;

    private SchemeConfig() {
    }

    /** Asks the user to log in first, with the message; "login" opens the login page (from names the asking page). */
    public static void promptLogin(final int from, int messageRes) {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        KwDialog dialog = new KwDialog(activity, -1);
        dialog.setOnlyMessage(messageRes);
        dialog.setOkBtn(R.string.login_prompt_login, v -> AccountNavigator.jumpToLogin(String.valueOf(from), ""));
        dialog.setCancelBtn(R.string.alert_cancel, null);
        dialog.show();
    }
}
