package bridgelog;

import android.net.Uri;

/**
 * The form of a page's url that the bridge reports: scheme, host and path, without the query and
 * the fragment (which may carry the user's data).
 */
public final class UrlParamParser {
    private UrlParamParser() {
    }

    public static String parse(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return url;
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            return uri.getScheme() + "://" + uri.getHost() + path;
        } catch (Exception e) {
            return url;
        }
    }
}
