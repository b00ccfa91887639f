/*
 * Holds one share's fields in the form its target takes. Each factory method starts a Content of
 * one kind, its setters fill fields and return the same Content for chaining, and build() stores
 * it as the builder's content. Content and WeChat are inner classes, so each is tied to the
 * builder that made it, and build() writes back into that builder. Callers create a Content, set
 * its fields, then build; until then getContent() gives null. ShareCenter reads the built content
 * to make its message.
 */
package cn.zenrevik.ui.sharenew.core;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * What one share sends, built in the form its target takes: a web page, a text, a picture, a
 * WeChat web page or message, or a QQ zone post. {@code build()} makes the item the builder's
 * {@link #getContent() content}.
 */
public class ShareBuilder {
    /**
     * These values are stored in Content.kind; ShareCenter does not look at the kind, only at the
     * fields that are set.
     */
    public static final int KIND_WEB_PAGE = 1;
    public static final int KIND_TEXT = 2;
    public static final int KIND_BITMAP = 3;
    public static final int KIND_WX_WEB_PAGE = 4;
    public static final int KIND_WX_MESSAGE = 5;
    public static final int KIND_QZONE = 6;

    /**
     * Only Content.build() sets this, so the last Content built wins; a Content that is made but
     * never built leaves it unchanged.
     */
    private Content content;

    public Content webPage() {
        return new Content(KIND_WEB_PAGE);
    }

    public Content text() {
        return new Content(KIND_TEXT);
    }

    public Content bitmap() {
        return new Content(KIND_BITMAP);
    }

    public Content qzone() {
        return new Content(KIND_QZONE);
    }

    /**
     * Each call gives a new WeChat tied to this builder, so its Contents build into this builder
     * too.
     */
    public WeChat weChat() {
        return new WeChat();
    }

    /** The built item, or null before one is built. */
    public Content getContent() {
        return content;
    }

    /** WeChat's two forms. */
    public class WeChat {
        public Content webPage() {
            return new Content(KIND_WX_WEB_PAGE);
        }

        public Content message() {
            return new Content(KIND_WX_MESSAGE);
        }
    }

    /** One share's fields; each kind sets those it has. */
    public class Content {
        /**
         * Fixed when the Content is made by one of the factory methods.
         */
        public final int kind;
        public String title;
        public String content;
        /**
         * ShareCenter uses the first non-empty of summary, content and text as its words, so
         * summary wins when all three are set.
         */
        public String summary;
        public String text;
        public String sourceName;
        public String appName;
        public String linkUrl;
        /**
         * ShareCenter links to targetUrl when it is non-empty, and otherwise to linkUrl.
         */
        public String targetUrl;
        public String imageUrl;
        /**
         * ShareCenter takes the first entry here when the list is non-empty, and otherwise falls
         * back to imageUrl.
         */
        public ArrayList<String> imageUrls;
        public Bitmap bitmap;
        public byte[] imageData;
        public byte[] thumbData;

        /**
         * Package-private, so code outside this package gets a Content only through the builder's
         * factory methods.
         */
        Content(int kind) {
            this.kind = kind;
        }

        public Content setTitle(String title) {
            this.title = title;
            return this;
        }

        public Content setContent(String content) {
            this.content = content;
            return this;
        }

        public Content setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Content setText(String text) {
            this.text = text;
            return this;
        }

        public Content setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Content setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Content setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Content setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Content setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Content setImageUrls(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
            return this;
        }

        public Content setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Content setImageData(byte[] imageData) {
            this.imageData = imageData;
            return this;
        }

        public Content setThumbData(byte[] thumbData) {
            this.thumbData = thumbData;
            return this;
        }

        public void build() {
            // Refers to the builder that made this Content, not to any later one.
            ShareBuilder.this.content = this;
        }
    }
}
