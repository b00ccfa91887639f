/*
 * Static helpers that forward a tab event to the matching KKTabLayout.OnTabSelectedListener
 * callback: selected, unselected or reselected. Each one calls the listener directly on the
 * caller's thread, so a null listener throws NullPointerException.
 */
package ui.widget;

import kk.design.tabs.KKTabLayout;

public final class TabSelectionDispatch {

    public static void dispatchSelected(KKTabLayout.OnTabSelectedListener listener, KKTabLayout.Tab tab, boolean fromSmoothScroll) {
        listener.onTabSelected(tab);
    }

    public static void dispatchUnselected(KKTabLayout.OnTabSelectedListener listener, KKTabLayout.Tab tab, boolean fromSmoothScroll) {
        listener.onTabUnselected(tab);
    }

    public static void dispatchReselected(KKTabLayout.OnTabSelectedListener listener, KKTabLayout.Tab tab, boolean fromSmoothScroll) {
        listener.onTabReselected(tab);
    }
}
