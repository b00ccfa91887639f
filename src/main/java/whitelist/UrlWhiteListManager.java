package whitelist;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The URLs served as H5 bundles (offline packages): a URL matches when, without its query and
 * fragment, it starts with one of the listed prefixes. An empty list matches nothing.
 */
public final class UrlWhiteListManager {

    private static final UrlWhiteListManager INSTANCE = new UrlWhiteListManager();

    public final List<String> urlPrefixes = new CopyOnWriteArrayList<>();

    public static UrlWhiteListManager getInstance() {
        return INSTANCE;
    }

    public boolean isMatched(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String page = url.substring(0, end);
        for (String prefix : urlPrefixes) {
            if (!prefix.isEmpty() && page.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
