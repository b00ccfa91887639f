package push2;

public class UrlUtils {

    public static boolean isHttpUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }

        return startsWithHttp(url) || startsWithHttps(url);
    }

    public static boolean startsWithHttp(String url) {
        return url != null && (url.length() > 6) && StringUtils.isSameIgnoreCase(url, "http://");
    }

    public static boolean startsWithHttps(String url) {
        return url != null && (url.length() > 7) && StringUtils.isSameIgnoreCase(url, "https://");
    }
}
