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
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ThreadUtil.runOnUiThread(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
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
            show(context, context.getString(resId));
        }
    }

    public static void showResId(int resId) {
        showRes(resId);
    }
}
