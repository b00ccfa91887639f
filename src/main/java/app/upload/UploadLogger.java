/*
 * Forwards each UploadLogPrinter call to LogUtil at the same level, with "#UploadLog: " prefixed
 * to the message, and always returns 0.
 */
package app.upload;

import uploadlog.UploadLogPrinter;

import com.tencent.component.utils.LogUtil;

public class UploadLogger implements UploadLogPrinter {
    @Override
    public int i(String tag, String msg) {
        LogUtil.i(tag, "#UploadLog: " + msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        LogUtil.w(tag, "#UploadLog: " + msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        LogUtil.e(tag, "#UploadLog: " + msg);
        return 0;
    }
}
