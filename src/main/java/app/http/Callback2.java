/*
 * Reports a post's result: an error code and message, or the response.
 */
package app.http;

import okhttp3.Response;

public interface Callback2 {
    boolean onError(int code, String message);

    boolean onResponse(Response response);
}
