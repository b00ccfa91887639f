// Stand-in for the privacy-API monitor of the qmethod "pandoraex" SDK (clipboard calls): each call
// does what the platform's ClipboardManager does; nothing is recorded.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.ClipData;
import android.content.ClipboardManager;

public class ClipboardMonitor {
    public static void setPrimaryClip(ClipboardManager manager, ClipData clip) {
        manager.setPrimaryClip(clip);
    }

    public static void setText(ClipboardManager manager, CharSequence text) {
        manager.setText(text);
    }

    public static CharSequence getText(ClipboardManager manager) {
        return manager.getText();
    }
}
