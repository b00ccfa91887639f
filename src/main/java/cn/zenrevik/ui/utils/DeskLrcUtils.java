/*
 * Checks whether the app may draw over other apps and, when it may not, asks over the main screen
 * to open the system page that grants this package that permission, telling the caller when the
 * question ends.
 */
package cn.zenrevik.ui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.common.KwDialog;

/** The desktop lyrics' window over other apps, which needs the overlay permission. */
public final class DeskLrcUtils {
    private DeskLrcUtils() {
    }

    public static boolean hasOverlayPermission(Context context) {
        return StatusBarUtils.isFloatWindowAllowed(context);
    }

    /** Asks to open the system page that grants the permission; onClose hears the question close. */
    public static void requestOverlayPermission(DialogInterface.OnDismissListener onClose) {
        final MainActivity activity = MainActivity.getInstance();
        // Without a main screen no dialog is shown, yet onClose still runs at once (with a null
        // dialog), so the caller always hears an end; onClose must not be null.
        if (activity == null) {
            onClose.onDismiss(null);
            return;
        }
        KwDialog dialog = new KwDialog(activity, -1);
        dialog.setOnlyMessage("桌面歌词需要在其他应用上层显示的权限");
        dialog.setOkBtn("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "package:" address opens the permission page of this app itself.
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
            }
        });
        dialog.setCancelBtn("取消", null);
        // The caller hears the end through the dismiss listener; the OK button only opens the
        // settings page.
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }
}
