/*
 * Reports playback errors to a remote endpoint. sendLog captures the caller's stack on the calling
 * thread, then posts a task to a shared handler that runs sendLogInternal. That method POSTs the
 * stack trace and message, and depending on the server's reply may make one follow-up POST. One
 * singleton holds the handler and the Random used for request ids.
 */
package cn.zenrevik.service.remote.kwplayer;

import android.os.Handler;

import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.DateChecker;
import cn.zenrevik.base.utils.DisplayUtils;

import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;
import app.core.message.thread.HandlerFactory;
import app.core.message.observer.ObserverManager;

import java.util.Random;

public final class PlayErrorLog {
    private static PlayErrorLog instance = new PlayErrorLog();
    private static final String TAG = "PlayErrorLog";
    private Handler handler = new HandlerFactory().getHandler();
    private Random rand = new Random();

    public static PlayErrorLog getInstance() {
        return instance;
    }

    private void sendLogInternal(String errorID, String msg, String stacktrace, String filePath) {
        // A fresh random id makes repeated reports of the same error use distinct keys; it may be
        // negative, adding a minus sign.
        int randId = rand.nextInt();
        // appId and screenSize are joined without a separator, then errorID and randId follow
        // after underscores, e.g. errorID "E1" with randId 42 ends in "_E1_42".
        String url = String.format("%s%s%s_%s_%d", "http://203.0.113.10:808/zhp.lct?key=", AppInfo.appId, DisplayUtils.screenSize, errorID, randId);
        String content = stacktrace + "\n" + msg;
        HttpRequest request = new HttpRequest();
        HttpResponse response = request.post(url, content.getBytes());
        if (response.isOk() && response.statusCode == 200) {
            String resp = response.getContentString();
            // The server either asks for a file upload or returns a follow-up URL and body separated by a newline
            if (resp.contains("upfile")) {
                byte[] logfile = "no file".getBytes();
                request = new HttpRequest();
                // The upload posts a fixed placeholder body to the same URL with "_file" appended.
                response = request.post(url + "_file", logfile);
            } else if (resp.startsWith("http://") && resp.contains("\n")) {
                int index = resp.indexOf("\n");
                request = new HttpRequest();
                response = request.post(resp.substring(0, index), resp.substring(index + 1).getBytes());
            }
        }
    }

    public void sendLog(final String errorID, final String desc, final String filePath) {
        // Error reporting is switched off after this date
        if (new DateChecker().after(new DateChecker("2016-06-30"))) {
            return;
        }
        // Captured before posting, because inside the task the stack would be the handler
        // thread's.
        final String stacktrace = Assertions.getCallStack();
        ObserverManager.getInstance().post(handler, new ObserverManager.Task() {
            @Override
            public void call() {
                // Any Throwable is swallowed so a failed report never escapes into the handler
                // thread.
                try {
                    PlayErrorLog.this.sendLogInternal(errorID, desc, stacktrace, filePath);
                } catch (Throwable e) {
                }
            }
        });
    }
}
