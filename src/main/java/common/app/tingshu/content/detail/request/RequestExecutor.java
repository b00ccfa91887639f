/*
 * Drives one callback through a request's life: onStart first, then exactly one outcome, onSuccess
 * with the parsed result or onFailed with 3 when parsing throws, 4 when it yields null, or 2 after
 * onResponse when the request fails, and onFinish last on each path.
 */
package common.app.tingshu.content.detail.request;

import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;

/** Fetches a detail page's address and hands the parsed answer, or the error, to its callback. */
public class RequestExecutor<T> {

    public void request(String url, final DataLoader.Callback<T> callback) {
        callback.onStart();
        HttpRequestManager.execute(url, new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                T result;
                try {
                    result = callback.parseResult(response);
                } catch (Exception e) {
                    callback.onFailed(3);
                    callback.onFinish();
                    // Returning here keeps onFinish from being called a second time below.
                    return;
                }
                if (result == null) {
                    callback.onFailed(4);
                } else {
                    callback.onSuccess(result);
                }
                callback.onFinish();
            }

            @Override
            public void onFailure(HttpResponse response) {
                callback.onResponse(response);
                callback.onFailed(2);
                callback.onFinish();
            }
        });
    }
}
