/*
 * Everything lives in the nested Builder, whose fields start at 0, false or null, except gravity,
 * which starts at START. Height, width, offset, mode, radius, text-width following and the two
 * interpolators have setters that return the builder for chaining. Padding, item spacing and
 * gravity have plain getter and setter pairs, which SimpleContainer reads when it styles each tab.
 */
package cn.zenrevik.ui.widget.indicator.base;

import android.view.Gravity;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * How an indicator lays its tabs out: the row's padding, the space between tabs, their gravity;
 * and the mark under the selected tab, for an indicator view that draws one: its size, corner
 * radius, offset, mode and the interpolators of its move.
 */
public class IndicatorParameter {

    public static class Builder {
        private int mPadding;
        private int mItemSpacing;
        /**
         * SimpleContainer ORs this with CENTER_VERTICAL, so only the horizontal part is chosen
         * here.
         */
        private int mGravity = Gravity.START;
        private int mHeight;
        private int mWidth;
        private int mYOffset;
        private int mMode;
        private int mRadius;
        private boolean mFollowTextWidth;
        private Interpolator mStartInterpolator;
        private Interpolator mEndInterpolator;

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder yOffset(int yOffset) {
            mYOffset = yOffset;
            return this;
        }

        public Builder mode(int mode) {
            mMode = mode;
            return this;
        }

        public Builder radius(int radius) {
            mRadius = radius;
            return this;
        }

        public Builder followTextWidth(boolean follow) {
            mFollowTextWidth = follow;
            return this;
        }

        public Builder startInterpolator(Interpolator interpolator) {
            mStartInterpolator = interpolator;
            return this;
        }

        public Builder endInterpolator(Interpolator interpolator) {
            mEndInterpolator = interpolator;
            return this;
        }

        /**
         * Always horizontal; it is not stored and cannot be set.
         */
        public int getOrientation() {
            return LinearLayout.HORIZONTAL;
        }

        public int getPadding() {
            return mPadding;
        }

        public void setPadding(int padding) {
            mPadding = padding;
        }

        /**
         * Applied as both the left and right margin of each tab, so neighbours sit twice this
         * apart: 8 gives 16 between tabs, and 8 plus the padding at each end of the row.
         */
        public int getItemSpacing() {
            return mItemSpacing;
        }

        public void setItemSpacing(int itemSpacing) {
            mItemSpacing = itemSpacing;
        }

        public int getGravity() {
            return mGravity;
        }

        public void setGravity(int gravity) {
            mGravity = gravity;
        }
    }
}
