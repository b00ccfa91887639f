package lib.app.base.image.config;

/** How an image is shown: the picture while it loads and when it fails, and the corner rounding. */
public class ImageConfig {
    final int placeholderRes;
    final int failureRes;
    final float roundRadius;

    private ImageConfig(ImageConfigBuilder builder) {
        placeholderRes = builder.placeholderRes;
        failureRes = builder.failureRes;
        roundRadius = builder.roundRadius;
    }

    /** 0 for none. */
    public int getPlaceholderRes() {
        return placeholderRes;
    }

    /** 0 for none. */
    public int getFailureRes() {
        return failureRes;
    }

    /** In pixels; 0 for square corners. */
    public float getRoundRadius() {
        return roundRadius;
    }

    public static class ImageConfigBuilder {
        private int placeholderRes;
        private int failureRes;
        private float roundRadius;

        public ImageConfigBuilder placeholder(int res) {
            placeholderRes = res;
            return this;
        }

        public ImageConfigBuilder failureImage(int res) {
            failureRes = res;
            return this;
        }

        public ImageConfigBuilder roundRadius(float radius) {
            roundRadius = radius;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
