/*
 * Fetches a result string for a URL through a line-based TCP exchange with a configured server,
 * and reports the outcome to a listener on a handler thread. asyncGet stores the URL and schedules
 * run on the network executor. run connects, writes a random key, the URL, the app id and a fixed
 * tag, then checks the reply and reads a counted body. Each failing stage reports its own error
 * code from 1 to 5 through onFailed, and success goes through onSuccess. Both post to the handler
 * and then call cancel, which clears the listener after the first report.
 */
package cn.zenrevik.service.remote.downloader.antistealing;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.TaskExecutor;

import app.core.base.log.Logger;
import app.core.message.thread.HandlerFactory;
import app.core.message.observer.ObserverManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Random;

public final class AntiStealingTCPProxy implements Runnable {
    private static final String TAG = "AntiStealingTCPProxy";
    private static final int SERVER_PORT = 80;
    private String url = null;
    private OnFinishedListener listener = null;
    private HandlerFactory threadHandler = null;

    public interface OnFinishedListener {
        void onAntiStealingTCPProxyFinished(String url, boolean success, String result, int errorCode, String errorMsg);
    }

    /**
     * The callback runs on the handler from the factory, not on the network thread that found the
     * failure. cancel runs after the listener call, so the listener sees the result before it is
     * cleared.
     */
    private void onFailed(final int errorCode, final String errorMsg) {
        ObserverManager.getInstance().post(this.threadHandler.getHandler(), new ObserverManager.Task() {
            @Override
            public void call() {
                if (AntiStealingTCPProxy.this.listener != null) {
                    AntiStealingTCPProxy.this.listener.onAntiStealingTCPProxyFinished(AntiStealingTCPProxy.this.url, false, null, errorCode, errorMsg);
                }
                AntiStealingTCPProxy.this.cancel();
            }
        });
    }

    private void onSuccess(final String result) {
        ObserverManager.getInstance().post(this.threadHandler.getHandler(), new ObserverManager.Task() {
            @Override
            public void call() {
                if (AntiStealingTCPProxy.this.listener != null) {
                    AntiStealingTCPProxy.this.listener.onAntiStealingTCPProxyFinished(AntiStealingTCPProxy.this.url, true, result, 0, "");
                }
                AntiStealingTCPProxy.this.cancel();
            }
        });
    }

    public AntiStealingTCPProxy(HandlerFactory handlerFac, OnFinishedListener onListener) {
        this.threadHandler = handlerFac;
        this.listener = onListener;
    }

    private Socket socket = null;

    public void asyncGet(String url2, OnFinishedListener l) {
        this.url = url2;
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, this);
    }

    /**
     * Closing the socket makes a read still blocked in run throw, which leads to the code 4 path.
     * Because the listener is already null, that late failure reaches no one.
     */
    public void cancel() {
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
            }
            this.socket = null;
        }
        this.listener = null;
    }

    @Override
    public void run() {
        // The server host comes from the app config store, with a fixed default address used when
        // no value is set.
        String server_ip = ConfigStore.getString("appconfig", "kwudpdnsserver", "203.0.113.13");
        BufferedReader in;
        try {
            this.socket = new Socket(server_ip, 80);
            in = null;
        } catch (IOException e) {
            onFailed(1, Assertions.describe(e));
            return;
        }
        PrintWriter out;
        try {
            in = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream())), true);
        } catch (Exception e) {
            // Reaching this point with a non-null reader means only the writer failed to open, so
            // the reader is closed here.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
            Logger.error(TAG, e);
            onFailed(2, Assertions.describe(e));
            return;
        }
        // The key lies in 0 to 99999, and the server must echo it back in encoded form before its
        // answer is accepted.
        int input_key = new Random(System.currentTimeMillis()).nextInt(100000);
        try {
            out.println(String.valueOf(input_key));
            out.println(this.url);
            out.println(AppInfo.appId);
            out.println("antistealing");
            out.flush();
        } catch (Exception e) {
            try {
                in.close();
                out.close();
            } catch (Exception e2) {
            }
            Logger.error(TAG, e);
            onFailed(3, Assertions.describe(e));
            return;
        }
        String ret;
        try {
            String retbuf = in.readLine();
            if (retbuf == null) {
                throw new Exception("nodata");
            }
            // The line only has to start with "ok", so a line such as "okay" also passes.
            if (retbuf.indexOf("ok") != 0) {
                throw new Exception("not ok");
            }
            retbuf = in.readLine();
            if (retbuf == null) {
                throw new Exception("no key1");
            }
            // the server answers with 2 * key + url length, proving it received this request
            int urlcryptlen = Integer.parseInt(retbuf);
            int outkey = (urlcryptlen - this.url.length()) / 2;
            // For key 42 and a 20-character URL the server must send 104, since (104 - 20) / 2 =
            // 42. Because the division truncates, 105 would also match.
            if (input_key != outkey) {
                throw new Exception("inputKey = " + input_key + " outputKey = " + outkey);
            }
            retbuf = in.readLine();
            if (retbuf == null) {
                throw new Exception("no key2");
            }
            // the next number minus the previous one gives the length of the result
            int retLen = Integer.parseInt(retbuf) - urlcryptlen;
            if (retLen <= 0) {
                throw new Exception("retLen<=0");
            }
            StringBuilder result = new StringBuilder();
            // A chunk holds at most 8192 chars. The loop reads until retLen chars have arrived or
            // the stream ends, so a body shorter than announced is still accepted if it is
            // non-empty.
            char[] retbuf2 = new char[Math.min(retLen, 8192)];
            while (result.length() < retLen) {
                int n = in.read(retbuf2, 0, Math.min(retbuf2.length, retLen - result.length()));
                if (n <= 0) {
                    break;
                }
                result.append(retbuf2, 0, n);
            }
            if (result.length() == 0) {
                throw new Exception("no result");
            }
            ret = result.toString();
        } catch (Throwable e) {
            try {
                Logger.error(TAG, e);
                onFailed(4, Assertions.describe(e));
            } finally {
                try {
                    in.close();
                    out.close();
                } catch (Exception e2) {
                }
            }
            return;
        }
        // Closing either socket stream also closes the socket, so the connection is gone before
        // the result is reported.
        try {
            in.close();
            out.close();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(ret)) {
            onFailed(5, "result empty");
        } else {
            onSuccess(ret);
        }
    }
}
