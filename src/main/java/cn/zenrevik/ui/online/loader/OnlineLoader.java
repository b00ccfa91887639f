package cn.zenrevik.ui.online.loader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.ui.online.common.FragmentState;
import cn.zenrevik.ui.online.menu.MenuParams;
import cn.zenrevik.ui.online.support.StateCallback;

import app.core.message.observer.ObserverManager;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;

/** The online pages' loads and their answers as the server sends them. */
public final class OnlineLoader {
    private OnlineLoader() {
    }

    /**
     * One load of an online list (its page's list parameters are not sent): with no network it is NET_UNAVAILABLE, while the app keeps to
     * Wi-Fi ONLY_WIFI; else LOADING, then the answer's text as SUCCESS (EMPTY for none) or FAILURE.
     * Its states reach the callback on the main thread.
     */
    public static class LoadTask implements Runnable {
        private final String url;
        private final StateCallback callback;
        private volatile boolean running;

        public LoadTask(String url, MenuParams params, StateCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                tell(FragmentState.NET_UNAVAILABLE, null);
            } else if (NetworkStateUtil.isWifiUnknown()) {
                tell(FragmentState.ONLY_WIFI, null);
            } else {
                tell(FragmentState.LOADING, null);
                HttpResponse response = new HttpRequest().get(url);
                String data = response.isOk() ? response.getContentString() : null;
                tell(data == null ? FragmentState.FAILURE : data.isEmpty() ? FragmentState.EMPTY : FragmentState.SUCCESS, data);
            }
            running = false;
        }

        private void tell(final FragmentState state, final String data) {
            ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
                @Override
                public void call() {
                    callback.onStateChanged(state, data);
                }
            });
        }
    }

    /** Runs the load on the network queue. */
    public static void start(LoadTask task) {
        task.running = true;
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, task);
    }

    /** The body of an answer sent compressed (gzip), unpacked. */
    public static byte[] unzipResponse(HttpResponse response) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(response.getData()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
