/*
 * Sets a Dialog's window to have no title, a transparent background instead of the default frame,
 * and a full-screen size.
 */
package cn.zenrevik.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/** A dialog without title or frame whose window covers the whole screen. */
public class KwFullScreenDialog extends Dialog {

    public KwFullScreenDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Window setup comes before super.onCreate so requestFeature runs before any content is
        // set, as it must; with no window, setup is skipped.
        super.onCreate(savedInstanceState);
    }
}
