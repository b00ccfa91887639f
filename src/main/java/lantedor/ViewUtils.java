/*
 * Runs work on view and main threads and logs failures through DrawLog. Also looks up the
 * application by reflection and converts dp to pixels with a density read once at class load.
 */
package lantedor;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bee.AppContext;
import bee.BeeHandler;
import reflect.ReflectHelper;

public class ViewUtils {

    public static final float density = AppContext.getContext().getResources().getDisplayMetrics().density;

    public static @Nullable Application getApplicationOrNull() {
        try {
            // Calls ActivityThread.currentActivityThread().getApplication() by reflection, and any
            // exception yields null.
            return (Application) ReflectHelper.forClass("android.app.ActivityThread")
                    .call("currentActivityThread")
                    .call("getApplication")
                    .get();
        } catch (Exception e) {
            return null;
        }
    }

    public static void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            DrawLog.logMainError("RunInViewLoop Error3", e);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        Handler handler = BeeHandler.getHandler();
        // Runs inline when already on the handler's looper and otherwise posts. The inline run is
        // not wrapped, so its exceptions reach the caller.
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void runInViewLoop(@Nullable View view, @NonNull Runnable runnable) {
        if (view == null) return;
        Handler handler = view.getHandler();
        // A view without a handler, such as one not attached to a window, runs the task at once on
        // the calling thread.
        if (handler == null) {
            try {
                runnable.run();
            } catch (Throwable e) {
                DrawLog.logMainError("RunInViewLoop Error1", e);
            }
            return;
        }
        if (handler.getLooper() == Looper.myLooper()) {
            try {
                runnable.run();
            } catch (Throwable e) {
                DrawLog.logMainError("RunInViewLoop Error2", e);
            }
            return;
        }
        handler.post(() -> runSafely(runnable));
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dp * density + 0.5);
    }
}
