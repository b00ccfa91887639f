package common.app.tingshu.content.detail.request;

/** Reads a detail page's answer (the server's text) into its data; null when it holds none. */
public interface HeadInfoParser<T> {
    T parse(String result) throws Exception;
}
