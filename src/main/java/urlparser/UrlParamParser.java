package urlparser;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads the query parameters of a page's url.
 */
public final class UrlParamParser {

    private UrlParamParser() {
    }

    /** The url's query parameters, decoded, as strings; empty for a url without a query. */
    public static Bundle parse(String url) {
        Bundle bundle = new Bundle();
        if (url == null) {
            return bundle;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return bundle;
        }
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}
