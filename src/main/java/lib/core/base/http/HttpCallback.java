package lib.core.base.http;

/** What an asynchronous exchange of {@link HttpRequest#asyncGet} tells, on the main thread. */
public interface HttpCallback {
    void IHttpNotifyStart(HttpRequest request, int totalSize, HttpResponse response);

    void IHttpNotifyProgress(HttpRequest request, int totalSize, int currentSize, byte[] data, int length);

    /** The server answered with success. */
    void IHttpNotifyFinish(HttpRequest request, HttpResponse response);

    /** No answer, or an error status. */
    void IHttpNotifyFailed(HttpRequest request, HttpResponse response);
}
