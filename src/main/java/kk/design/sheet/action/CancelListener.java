package kk.design.sheet.action;

import android.content.DialogInterface;

/**
 * Hears a tap on an action sheet's footer (its cancel row).
 */
public interface CancelListener {
    /** @return true keeps the sheet open */
    boolean onCancel(DialogInterface dialog);
}
