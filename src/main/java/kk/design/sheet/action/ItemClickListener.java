package kk.design.sheet.action;

import android.content.DialogInterface;

/**
 * Hears the rows of a kk.design.compose.KKActionSheet: a tapped plain row or a row that became
 * checked, and a radio or switch row that became unchecked.
 */
public interface ItemClickListener {
    void onItemChecked(DialogInterface dialog, ActionSheetItem item);

    void onItemUnchecked(DialogInterface dialog, ActionSheetItem item);
}
