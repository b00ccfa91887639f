package shared.kit.account.util;

import android.app.ProgressDialog;

/** Shows and closes a page's waiting dialog, for the pages that keep one dialog and reuse it. */
public final class ProgressDialogHelper {
    private ProgressDialogHelper() {
    }

    /** Shows the dialog with the message (once: a dialog already showing stays as it is). */
    public static void show(ProgressDialog dialog, boolean cancelable, String message) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.setCancelable(cancelable);
        dialog.setMessage(message);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the page's window is gone
        }
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            // the page's window is gone
        }
    }
}
