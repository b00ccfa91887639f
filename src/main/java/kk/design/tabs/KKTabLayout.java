package kk.design.tabs;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The design library's tab layout: Material's TabLayout, with its tabs and tab selection
 * listeners.
 */
public class KKTabLayout extends TabLayout {

    public KKTabLayout(Context context) {
        super(context);
    }

    public KKTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
