package app.res3;

import cn.zenrevik.tingshu.lite.R;

/**
 * Dialog styles of the common UI.
 */
public final class ShareStyleRes {
    /** The loading dialog's theme: no title, transparent window, no dim. */
    public static final int CustomProgressDialog = R.style.CustomProgressDialog;
    /** The share panel's theme and window animation: a bottom sheet window with no title. */
    public static final int DialogWindowAnimBottomIn = R.style.DialogWindowAnimBottomIn;

    private ShareStyleRes() {
    }
}
