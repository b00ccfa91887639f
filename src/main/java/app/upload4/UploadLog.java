/*
 * Routes warning, error and info messages to the Registry logger when one is set and to the
 * Android Log otherwise, prefixing every tag with "upload2: ".
 */
package app.upload4;

import uploadlog.UploadLogPrinter;

import android.util.Log;

public class UploadLog {
    public static void warn(String tag, String message) {
        UploadLogPrinter log = Registry.getLogger();
        // The logger is looked up on each call, so setting it later redirects the messages that
        // follow; a tag "Net" is written as "upload2: Net".
        if (log == null) {
            Log.w("upload2: " + tag, message);
        } else {
            log.w("upload2: " + tag, message);
        }
    }

    public static void error(String tag, String message) {
        UploadLogPrinter log = Registry.getLogger();
        if (log == null) {
            Log.e("upload2: " + tag, message);
        } else {
            log.e("upload2: " + tag, message);
        }
    }

    public static void info(String tag, String message) {
        UploadLogPrinter log = Registry.getLogger();
        if (log == null) {
            Log.i("upload2: " + tag, message);
        } else {
            log.i("upload2: " + tag, message);
        }
    }
}
