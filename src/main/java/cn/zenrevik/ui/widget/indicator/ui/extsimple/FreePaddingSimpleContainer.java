package cn.zenrevik.ui.widget.indicator.ui.extsimple;

import android.content.Context;

import cn.zenrevik.ui.widget.indicator.base.IndicatorContainer;

/** The plain text tabs of the search pages. */
public class FreePaddingSimpleContainer extends IndicatorContainer {

    public FreePaddingSimpleContainer(Context context) {
        super(context);
    }
}
