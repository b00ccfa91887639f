/*
 * Shows toasts from any thread. Every overload ends in one of two paths: show(Context, text) makes
 * a short toast with the caller's context, and show(duration, text, gravity) uses the application
 * context from AppContextHolder. Both paths hand the toast to ThreadUtil.runOnUiThread, so it is
 * made on the main thread. A null context or empty text shows nothing.
 */
package com.lordaren.modular.common.base.util;

import android.content.Context;
import android.widget.Toast;

import core.AppContextHolder;

/**
 * Short toasts on the main thread, from any thread.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        show(AppContextHolder.getApplicationContext(), text);
    }

    public static void show(Context context, CharSequence text) {
        if (context == null || StringUtil2.isEmpty(text)) {
            return;
        }
        // Using the application context keeps the queued toast from holding an activity; the given
        // context is used only when getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast is made at once; from any other thread it is posted, and
        // the caller returns before the toast shows.
        ThreadUtil.runOnUiThread(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
    }

    /** A long toast when longDuration is true. */
    public static void show(CharSequence text, boolean longDuration) {
        // Passes -1 as the gravity, so the toast keeps its default position.
        show(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, text, -1);
    }

    public static void show(int resId) {
        showRes(resId);
    }

    public static void show(int duration, CharSequence text) {
        show(duration, text, -1);
    }

    /** A gravity of -1 keeps the toast's own position. */
    public static void show(int duration, CharSequence text, int gravity) {
        Context context = AppContextHolder.getApplicationContext();
        if (context == null || StringUtil2.isEmpty(text)) {
            return;
        }
        ThreadUtil.runOnUiThread(() -> {
            Toast toast = Toast.makeText(context, text, duration);
            // Any other value, such as Gravity.CENTER, places the toast there with no offset.
            if (gravity != -1) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        });
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showRes(int resId) {
        Context context = AppContextHolder.getApplicationContext();
        if (context != null) {
            // The resource's text takes the short-toast path, so an empty string resource shows
            // nothing.
            show(context, context.getString(resId));
        }
    }

    public static void showResId(int resId) {
        showRes(resId);
    }
}
