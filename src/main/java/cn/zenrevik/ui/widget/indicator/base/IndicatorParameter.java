package cn.zenrevik.ui.widget.indicator.base;

import android.view.Gravity;
import android.widget.LinearLayout;

/** How an indicator lays its tabs out: the row's padding, the space between tabs, their gravity. */
public class IndicatorParameter {

    public static class Builder {
        private int mPadding;
        private int mItemSpacing;
        private int mGravity = Gravity.START;

        public int getOrientation() {
            return LinearLayout.HORIZONTAL;
        }

        public int getPadding() {
            return mPadding;
        }

        public void setPadding(int padding) {
            mPadding = padding;
        }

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
