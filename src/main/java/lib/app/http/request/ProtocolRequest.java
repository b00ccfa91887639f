package lib.app.http.request;

/** The address of one of the program's texts (rights, service agreement, privacy, about) on the server. */
public final class ProtocolRequest {
    public final String url;

    public ProtocolRequest(String url) {
        this.url = url;
    }
}
