package tingshu.core.net.url;

import android.text.TextUtils;

import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.tingshu.bean.PageType;

/** Addresses of the audio-book server's images, and of its book lists (pages of the page host, {@link UrlUtils}). */
public final class ImageUrlBuilder {
    /** The image host (the one the app's cover and banner links name). */
    public static final String IMAGE_HOST = "https://img1.media.example";

    private ImageUrlBuilder() {
    }

    /** A list's address, made when built. */
    public static final class Url {
        private final String page;

        Url(String page) {
            this.page = page;
        }

        public String build() {
            return UrlUtils.buildUrl(page);
        }
    }

    /** The books of a category, in the order of type. */
    public static Url categoryBooks(int categoryId, PageType type) {
        return new Url("category/books?id=" + categoryId + "&type=" + type.name().toLowerCase());
    }

    /** The books like the given one. */
    public static Url relatedBooks(int bookId) {
        return new Url("book/related?id=" + bookId);
    }

    public static Url bookMenus() {
        return new Url("bookmenu/list");
    }

    /** The books of a book menu. */
    public static Url bookMenuBooks(int menuId) {
        return new Url("bookmenu/books?id=" + menuId);
    }

    /** The mini games' play-time landmarks (their rewards), from the page host. */
    public static String getLandmarkInfoUrl() {
        return UrlUtils.buildUrl("game/landmarks");
    }

    /** The cover of a book: the given address, or when that is blank the cover stored under the book's id. */
    public static String build(int bookId, String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url.trim())) {
            return url;
        }
        return IMAGE_HOST + "/star/albumcover/" + bookId + ".jpg";
    }
}
