package cn.zenrevik.ui.widget.indicator.ui.simple;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.ui.widget.indicator.base.IndicatorContainer;
import cn.zenrevik.ui.widget.indicator.base.IndicatorParameter;
import cn.zenrevik.ui.widget.indicator.base.IndicatorTab;
import cn.zenrevik.ui.widget.indicator.base.IndicatorView;

import java.util.List;

/**
 * Plain text tabs: each tab's title ({@link #getTitle}, else {@link #titles}), its colours
 * ({@link #createIndicatorTab}; a {@link SimplePagerTitleView} also gives its text, size and
 * padding), the row's layout ({@link #createParameters}) and the mark under the selected tab.
 */
public class SimpleContainer extends IndicatorContainer {
    /** The tabs' titles, when given here rather than by the pages. */
    protected List<CharSequence> titles;

    public SimpleContainer(Context context) {
        super(context);
    }

    /** The mark under the selected tab; {@code KwIndicator} draws none, so none is made here. */
    public IndicatorView createIndicatorView(Context context) {
        return null;
    }

    /** The tab's colours; none set keeps the title's own colour. */
    public IndicatorTab createIndicatorTab(Context context, int position) {
        return new IndicatorTab();
    }

    protected IndicatorParameter.Builder createParameters() {
        return new IndicatorParameter.Builder();
    }

    protected CharSequence getTitle(int position) {
        return super.getTabTitle(position);
    }

    @Override
    protected CharSequence getTabTitle(int index) {
        return getTitle(index);
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        super.styleTab(tab, selected);
        ViewGroup row = (ViewGroup) tab.getParent();
        IndicatorTab colors = createIndicatorTab(getContext(), row == null ? 0 : row.indexOfChild(tab));
        int color = selected ? colors.getSelectedColorRid() : colors.getNormalColorRid();
        if (color != 0) {
            tab.setTextColor(getContext().getResources().getColor(color));
        }
        if (colors instanceof SimplePagerTitleView) {
            ((SimplePagerTitleView) colors).applyTo(tab);
        }
        IndicatorParameter.Builder parameters = createParameters();
        if (row != null) {
            row.setPadding(parameters.getPadding(), 0, parameters.getPadding(), 0);
            if (row instanceof LinearLayout) {
                ((LinearLayout) row).setGravity(parameters.getGravity() | Gravity.CENTER_VERTICAL);
            }
        }
        if (tab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).setMargins(parameters.getItemSpacing(), 0, parameters.getItemSpacing(), 0);
        }
    }
}
