package lib.core.base.http;

import java.nio.charset.StandardCharsets;

/** The answer to an {@link HttpRequest}: its status code (0: no answer came) and its body. */
public class HttpResponse {
    public int statusCode;
    public byte[] data;

    /** True when the server answered with a 2xx status. */
    public boolean isOk() {
        return statusCode >= 200 && statusCode < 300;
    }

    public byte[] getData() {
        return data;
    }

    /** The body as UTF-8 text; "" when there is none. */
    public String getContentString() {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
