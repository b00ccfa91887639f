package cn.zenrevik.base.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.zenrevik.player.activities.MainActivity;

/**
 * The status bar of the app's screens: dark text ("default") or light text ("light content"),
 * and a transparent bar over the content. The choice is remembered ({@link #isDarkFont}) and
 * applied again to a screen by {@link #apply}. Also the notification and floating-window checks.
 */
public final class StatusBarUtils {
    /** The status bar shows dark text and icons (for light pages). */
    public static volatile boolean isDarkFont = true;

    private StatusBarUtils() {
    }

    public static void setDarkFont(Activity activity, boolean dark) {
        isDarkFont = dark;
        apply(activity);
    }

    /** Applies the remembered text colour to the screen's status bar. */
    public static void apply(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = isDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                           : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Light mode (dark text) on the main screen when true; light text when false. */
    public static void setStatusBarLightMode(boolean lightMode) {
        setDarkFont(MainActivity.getInstance(), lightMode);
    }

    /** Lays the screen's content under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        apply(activity);
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    /** Opens the system page of this app's notification settings. */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isFloatWindowAllowed(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }
}
