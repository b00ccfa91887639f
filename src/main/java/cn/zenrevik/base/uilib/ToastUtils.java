/*
 * All public methods go through toast, which drops empty text and shows the toast with the
 * application context: at once on the main thread, otherwise posted to a handler on the main
 * looper.
 */
package cn.zenrevik.base.uilib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zenrevik.player.App;

/** Shows short (or long) toasts from any thread; empty texts are not shown. */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    private static void toast(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = () -> Toast.makeText(App.getInstance(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void show(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        toast(text, Toast.LENGTH_LONG);
    }

    /**
     * Going through show means a resource whose string is empty is not shown either.
     */
    public static void show(int resId) {
        show(App.getInstance().getString(resId));
    }

}
