package cn.zenrevik.ui.utils;

import android.app.Activity;
import android.view.View;

import cn.zenrevik.player.activities.MainActivity;

/**
 * The other version's keyboard calls (over {@link com.lordaren.modular.common.base.util.KeyboardUtils})
 * and its dialog callback. Its dialogs (wifi-only, connect choice, notification guide, ...) are not
 * written yet: their callers are still out of the build.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /** Told the choice made in a dialog (0 goes on). */
    public interface DialogCallback {
        void onResult(int result);
    }

    /** Hides the keyboard of the main screen. */
    public static void hideKeyboard() {
        Activity activity = MainActivity.getInstance();
        if (activity != null) {
            com.lordaren.modular.common.base.util.KeyboardUtils.hideSoftInputForActivity(activity);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            com.lordaren.modular.common.base.util.KeyboardUtils.hideSoftInput(view);
        }
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            com.lordaren.modular.common.base.util.KeyboardUtils.showSoftInput(view);
        }
    }

    /** Shows the keyboard once the view is laid out (a page calls it while it builds its views). */
    public static void showKeyboardLater(final View view) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(view);
                }
            });
        }
    }

    /** Tells the user, on the main screen, that the headset's buttons now control the play. */
    public static void showEarphoneTip(MainActivity activity) {
        cn.zenrevik.base.uilib.ToastUtils.show("已连接耳机，可用耳机按键控制播放");
    }
}
