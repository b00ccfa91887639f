package lib.app.base.image.config;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;

/**
 * How an image is shown: the picture while it loads and when it fails (each with its own scale
 * type, or none), how the loaded picture is scaled, the size it is decoded to, and the corner
 * rounding.
 */
public class ImageConfig {
    final int placeholderRes;
    final ScalingUtils.ScaleType placeholderScaleType;
    final int failureRes;
    final ScalingUtils.ScaleType failureScaleType;
    final float roundRadius;
    final ScalingUtils.ScaleType scaleType;
    final int targetWidth;
    final int targetHeight;
    /** Per-corner rounding a caller sets on a built config; when set it is used instead of roundRadius. */
    public RoundingParams roundingParams;

    private ImageConfig(ImageConfigBuilder builder) {
        placeholderRes = builder.placeholderRes;
        placeholderScaleType = builder.placeholderScaleType;
        failureRes = builder.failureRes;
        failureScaleType = builder.failureScaleType;
        roundRadius = builder.roundRadius;
        scaleType = builder.scaleType;
        targetWidth = builder.targetWidth;
        targetHeight = builder.targetHeight;
        roundingParams = builder.cornersRadii;
        if (builder.circle) {
            roundingParams = RoundingParams.asCircle();
        }
    }

    /** 0 for none. */
    public int getPlaceholderRes() {
        return placeholderRes;
    }

    /** null: the view's default. */
    public ScalingUtils.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    /** 0 for none. */
    public int getFailureRes() {
        return failureRes;
    }

    /** null: the view's default. */
    public ScalingUtils.ScaleType getFailureScaleType() {
        return failureScaleType;
    }

    /** In pixels; 0 for square corners. */
    public float getRoundRadius() {
        return roundRadius;
    }

    /** How the loaded picture is scaled; null: the view's default. */
    public ScalingUtils.ScaleType getScaleType() {
        return scaleType;
    }

    /** The size in pixels the picture is decoded to; 0: its own size. */
    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public static class ImageConfigBuilder {
        private int placeholderRes;
        private ScalingUtils.ScaleType placeholderScaleType;
        private int failureRes;
        private ScalingUtils.ScaleType failureScaleType;
        private float roundRadius;
        private ScalingUtils.ScaleType scaleType;
        private int targetWidth;
        private int targetHeight;
        private boolean circle;
        private RoundingParams cornersRadii;

        public ImageConfigBuilder placeholder(int res) {
            placeholderRes = res;
            return this;
        }

        public ImageConfigBuilder placeholder(int res, ScalingUtils.ScaleType type) {
            placeholderRes = res;
            placeholderScaleType = type;
            return this;
        }

        public ImageConfigBuilder failureImage(int res) {
            failureRes = res;
            return this;
        }

        public ImageConfigBuilder failureImage(int res, ScalingUtils.ScaleType type) {
            failureRes = res;
            failureScaleType = type;
            return this;
        }

        public ImageConfigBuilder roundRadius(float radius) {
            roundRadius = radius;
            return this;
        }

        /** Each corner's radius in pixels, clockwise from the top left. */
        public ImageConfigBuilder setCornersRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            cornersRadii = RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
            return this;
        }

        /** The picture is cut to a circle. */
        public ImageConfigBuilder circle() {
            circle = true;
            return this;
        }

        public ImageConfigBuilder scaleType(ScalingUtils.ScaleType type) {
            scaleType = type;
            return this;
        }

        public ImageConfigBuilder targetWidth(int width) {
            targetWidth = width;
            return this;
        }

        public ImageConfigBuilder targetHeight(int height) {
            targetHeight = height;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
