package common.app.tingshu.content.detail.request;

import lib.core.base.http.HttpResponse;

/**
 * Loads a page of a detail page's list; the callback parses the answer and hears the outcome on
 * the main thread, as {@link RequestExecutor} tells it.
 */
public class DataLoader<T> extends RequestExecutor<T> {

    public interface Callback<T> {
        T parseResult(String json) throws Exception;

        void onCancel();

        void onTimeout();

        void onSuccess(T data);

        void onFailed(int errorCode);

        void onStart();

        void onFinish();

        void onResponse(HttpResponse response);
    }

    /** The lists' requests are GETs: the parameters are in the address ({@code params} is null). */
    public void load(String url, String params, Callback<T> callback) {
        request(url, callback);
    }
}
