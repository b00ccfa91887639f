package com.lordaren.modular.common.ui.commonui;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The app's base popup window, opened over an activity.
 */
public class KaraokePopupWindow extends PopupWindow {

    public KaraokePopupWindow(Context context) {
        super(context);
    }
}
