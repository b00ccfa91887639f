package app.lib.feature.album.detail.bean;

import java.io.Serializable;

/**
 * One section of an album's introduction: a text ("TEXT") or a picture ("IMG") at its url, with the
 * picture's size on a 686-pixel-wide page and the space below it.
 */
public class RichItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String text;
    private String url;
    private Style style;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public static class Style implements Serializable {
        private static final long serialVersionUID = 1L;

        private int width;
        private int height;
        private int bottomSpacing;

        public Style(int width, int height, int bottomSpacing) {
            this.width = width;
            this.height = height;
            this.bottomSpacing = bottomSpacing;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getBottomSpacing() {
            return bottomSpacing;
        }
    }
}
