package cn.zenrevik.ui.widget.indicator.ui.extsimple;

import android.content.Context;

import cn.zenrevik.ui.widget.indicator.base.IndicatorContainer;

/** The main page's tabs: titles as wide as their text, faded towards the right edge. */
public class MainTabContainer extends IndicatorContainer {
    private float rightFade;

    public MainTabContainer(Context context) {
        super(context);
    }

    /** How strongly the row fades out at its right edge (0: not at all, 1: whole). */
    public void setRightFade(float fade) {
        rightFade = fade;
    }
}
