package cn.zenrevik.ui.widget.indicator.base;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * How a {@link KwIndicator} shows its tabs: each tab's title (the page's title unless a subclass
 * gives another), the text size of a tab and of the selected one, and the tab mode: 1 gives every
 * tab an equal share of the width, 0 and 2 keep each tab as wide as its title, scrolled when the
 * row is wider than the indicator.
 */
public class IndicatorContainer {
    public static final int MODE_FIXED = 1;

    private final Context mContext;
    private KwIndicator mIndicator;
    private int mTabMode;
    protected float textSize = 14;
    private float mSelectedTextSize = -1;

    public IndicatorContainer(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    void attach(KwIndicator indicator) {
        mIndicator = indicator;
    }

    public void setTabMode(int mode) {
        mTabMode = mode;
    }

    /** The text size of a tab, in sp. */
    public void setTextSize(float sp) {
        textSize = sp;
    }

    /** The text size of the selected tab, in sp; the plain tab's size unless set. */
    public void setSelectedTextSize(float sp) {
        mSelectedTextSize = sp;
    }

    /** The title of the tab of the page at index. */
    protected CharSequence getTabTitle(int index) {
        return mIndicator != null ? mIndicator.getAdapterTitle(index) : "";
    }

    protected void styleTab(TextView tab, boolean selected) {
        float size = selected && mSelectedTextSize > 0 ? mSelectedTextSize : textSize;
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (mTabMode == MODE_FIXED && tab.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = 0;
            params.weight = 1;
        }
    }

    boolean isFixed() {
        return mTabMode == MODE_FIXED;
    }
}
