package cn.zenrevik.tingshu.utils;

import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwDialog;

import app.core.base.log.Logger;

import java.util.ArrayDeque;

/** The audio-book pages' debug log lines, through the logger; the last of them can be shown (the debug page's log view). */
public class LogUtil {
    private static final String TAG = "LogUtil";
    private static final int KEPT_LINES = 100;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();

    public static void log(String msg) {
        Logger.debug(TAG, msg);
        keep(msg);
    }

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
        keep(msg);
    }

    private static synchronized void keep(String msg) {
        if (lines.size() == KEPT_LINES) {
            lines.removeFirst();
        }
        lines.addLast(msg);
    }

    /** Shows the last lines logged here, oldest first, over the main screen (nothing without one). */
    public static void showLogView() {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        synchronized (LogUtil.class) {
            for (String line : lines) {
                text.append(line).append('\n');
            }
        }
        KwDialog dialog = new KwDialog(activity, -1);
        dialog.setTitle("log");
        dialog.setMessage(text.toString());
        dialog.setOkBtn(R.string.alert_confirm, null);
        dialog.show();
    }
}
