package cn.zenrevik.ui.widget.indicator.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.ui.utils.pageindicator.TabPageIndicator;

/** The tab row of a pager, its tabs shown as its {@link IndicatorContainer} says. */
public class KwIndicator extends TabPageIndicator {

    private IndicatorContainer mContainer;

    public KwIndicator(Context context) {
        super(context);
    }

    public KwIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContainer(IndicatorContainer container) {
        mContainer = container;
        container.attach(this);
        setFillViewport(container.isFixed());
    }

    /** Follows the pager: its pages become the tabs. */
    public void bind(ViewPager viewPager) {
        setViewPager(viewPager);
    }

    /** Builds the tabs again after the pager's pages changed. */
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    CharSequence getAdapterTitle(int index) {
        return super.getPageTitle(index);
    }

    @Override
    protected CharSequence getPageTitle(int index) {
        return mContainer != null ? mContainer.getTabTitle(index) : super.getPageTitle(index);
    }

    @Override
    protected void onTabState(TextView tab, boolean selected) {
        if (mContainer != null) {
            mContainer.styleTab(tab, selected);
        }
    }
}
