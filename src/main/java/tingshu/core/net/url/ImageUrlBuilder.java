package tingshu.core.net.url;

import android.text.TextUtils;

/** Addresses of the audio-book server's images. */
public final class ImageUrlBuilder {
    /** The image host (the one the app's cover and banner links name). */
    public static final String IMAGE_HOST = "https://img1.media.example";

    private ImageUrlBuilder() {
    }

    /** The cover of a book: the given address, or when that is blank the cover stored under the book's id. */
    public static String build(int bookId, String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url.trim())) {
            return url;
        }
        return IMAGE_HOST + "/star/albumcover/" + bookId + ".jpg";
    }
}
