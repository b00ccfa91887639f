package cn.zenrevik.ui.widget.bottomTabLayout;

import android.view.View;

/** What {@link BottomTabLayout} tells of its tabs and center view. */
public interface OnTabClickListener {
    /** Any click on the tab at {@code position}, selected or not. */
    void onTabClick(int position);

    /** A click on the tab that is already selected. */
    void onTabReselected(int position);

    /** The selection moved from {@code oldPosition} to {@code position}. */
    void onTabSelected(int position, int oldPosition);

    void onCenterViewClick(View centerView);
}
