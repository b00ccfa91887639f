package cn.zenrevik.ui.widget.indicator.ui.simple;

import android.content.Context;
import android.widget.TextView;

import cn.zenrevik.ui.widget.indicator.base.IndicatorTab;

/**
 * A tab as a page gives it whole: besides its colours, its title, text size and padding, which
 * the {@link SimpleContainer} puts on the indicator's tab.
 */
public class SimplePagerTitleView extends IndicatorTab {
    private CharSequence mText;
    private int mTextSizeUnit = -1;
    private float mTextSize;
    private int[] mPadding;

    public SimplePagerTitleView(Context context) {
    }

    public void setText(CharSequence text) {
        mText = text;
    }

    public void setTextSize(int unit, float size) {
        mTextSizeUnit = unit;
        mTextSize = size;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding = new int[]{left, top, right, bottom};
    }

    void applyTo(TextView tab) {
        if (mText != null) {
            tab.setText(mText);
        }
        if (mTextSizeUnit >= 0) {
            tab.setTextSize(mTextSizeUnit, mTextSize);
        }
        if (mPadding != null) {
            tab.setPadding(mPadding[0], mPadding[1], mPadding[2], mPadding[3]);
        }
    }
}
