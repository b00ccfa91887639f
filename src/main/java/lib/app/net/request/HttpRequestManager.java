/*
 * Wraps HttpRequest.asyncGet in a two-method callback: a finished exchange hands the body as text
 * to onSuccess, and a failed one hands the raw HttpResponse to onFailure. Start and progress
 * notices are dropped. A null callback still sends the request but hears nothing back.
 * showErrorToast shows its message only while the given activity exists and is not finishing.
 */
package lib.app.net.request;

import android.app.Activity;

import cn.zenrevik.base.uilib.ToastUtils;
import lib.core.base.http.HttpCallback;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;

/** A GET whose answer (as text) or failure comes back on the main thread (to no one without a callback). */
public final class HttpRequestManager {

    public interface RequestCallback {
        void onSuccess(String response);

        /**
         * The whole response is passed on, so callers can inspect it themselves.
         */
        void onFailure(HttpResponse response);
    }

    private HttpRequestManager() {
    }

    public static void execute(String url, final RequestCallback callback) {
        new HttpRequest().asyncGet(url, new HttpCallback() {
            // Start and progress notices are ignored, because the body is read only once, at
            // finish.
            @Override
            public void IHttpNotifyStart(HttpRequest request, int totalSize, HttpResponse response) {
            }

            @Override
            public void IHttpNotifyProgress(HttpRequest request, int totalSize, int currentSize, byte[] data, int length) {
            }

            @Override
            public void IHttpNotifyFinish(HttpRequest request, HttpResponse response) {
                if (callback != null) {
                    // The body text is read through getContentString only when a callback exists
                    // to receive it.
                    callback.onSuccess(response.getContentString());
                }
            }

            @Override
            public void IHttpNotifyFailed(HttpRequest request, HttpResponse response) {
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    /** Shows the message, while the activity is there to show it. */
    public static void showErrorToast(Activity activity, String message) {
        // The activity only decides whether to show the toast, since ToastUtils.show takes no
        // activity; a null or finishing activity gets no message.
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.show(message);
        }
    }
}
