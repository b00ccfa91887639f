package cn.zenrevik.base.utils.permission.helper;

import android.app.AlertDialog;
import android.content.Context;

import cn.zenrevik.base.utils.permission.PermissionRationale;

/**
 * Explains a refused permission in a dialog on the given screen before asking again; dismissing
 * the dialog gives the request up.
 */
public class ActivityPermissionHelper implements PermissionRationale {
    private final Context context;

    public ActivityPermissionHelper(Context context) {
        this.context = context;
    }

    @Override
    public void onRationale(String[] permissions, final Runnable proceed, final Runnable cancel) {
        if (context == null) {
            cancel.run();
            return;
        }
        new AlertDialog.Builder(context)
            .setMessage("该功能需要相应的权限才能使用")
            .setPositiveButton(android.R.string.ok, (d, w) -> proceed.run())
            .setNegativeButton(android.R.string.cancel, (d, w) -> cancel.run())
            .setOnCancelListener(d -> cancel.run())
            .show();
    }
}
