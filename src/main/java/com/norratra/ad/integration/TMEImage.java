package com.norratra.ad.integration;

/**
 * An image of an ad as the host shows it: its URL (or cached file path), size in pixels and kind.
 */
public class TMEImage {
    private final String imageUrl;
    private final int width;
    private final int height;
    private final int imageType;

    public TMEImage(String imageUrl, int width, int height, int imageType) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.imageType = imageType;
    }

    public TMEImage(String imageUrl, int width, int height) {
        this(imageUrl, width, height, 0);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageType() {
        return imageType;
    }

    @Override
    public String toString() {
        return "TMEImage(imageUrl=" + imageUrl + ", width=" + width + ", height=" + height + ", imageType=" + imageType + ")";
    }
}
