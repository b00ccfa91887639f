package common.app.tingshu.content.detail.request;

import lib.core.base.http.HttpResponse;

/**
 * Told the outcome of a detail page's request, on the main thread: the parsed data, else an error
 * code (2 the request failed, 3 the answer could not be read, 4 it held nothing).
 */
public abstract class ResultCallback<T> implements DataLoader.Callback<T> {
    public abstract T parseResult(String result) throws Exception;

    public abstract void onSuccess(T result);

    public abstract void onFailed(int errorCode);

    /** Before the request is sent. */
    public void onStart() {
    }

    public void onCancel() {
    }

    public void onTimeout() {
    }

    /** After the outcome was told. */
    public void onFinish() {
    }

    /** The server's answer to a request that failed. */
    public void onResponse(HttpResponse response) {
    }
}
