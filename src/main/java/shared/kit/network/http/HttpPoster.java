package shared.kit.network.http;

import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.base.utils.TaskExecutor;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;

/** A POST of a body on the network thread; its answer, as text, or its failure comes back on the main thread. */
public final class HttpPoster {

    public interface Callback {
        void onSuccess(String text);

        void onFail(Error result);
    }

    /** A failed post: the server's status (0 when none answered). */
    public static class Error {
        public final int statusCode;

        public Error(int statusCode) {
            this.statusCode = statusCode;
        }
    }

    private HttpPoster() {
    }

    public static void post(final String url, final byte[] body, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = new HttpRequest().post(url, body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (response.isOk()) {
                            callback.onSuccess(response.getContentString());
                        } else {
                            callback.onFail(new Error(response.statusCode));
                        }
                    }
                });
            }
        });
    }
}
