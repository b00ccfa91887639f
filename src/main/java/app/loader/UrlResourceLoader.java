package app.loader;

import java.io.File;

/**
 * Fetches a resource by its URL: as a local file, or as text. The share core gets one with the
 * app's social configuration (app.model.SessionInfo.cover).
 */
public interface UrlResourceLoader {
    /** The file holding the URL's content, or null when it cannot be fetched. */
    File fetchFile(String url);

    /** The URL's content as text, or null when it cannot be fetched. */
    String fetchText(String url);
}
