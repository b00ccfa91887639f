/*
 * Builds a two-tab bottom bar and records each listener callback as a string, so the order of
 * calls can be checked as one list. Clicking an unselected tab gives onTabClick and then
 * onTabSelected with the old and new positions. Clicking the same tab again gives onTabClick and
 * then onTabReselected. setSelected also reports a selection. Badge counts and red dots set
 * through the layout show up on the item views and clear through the layout.
 */
package cn.zenrevik.ui.widget.bottomTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomTabLayoutTest {

    @Test
    public void clicksSelectOrReselectAndBadgesClear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomTabLayout layout = new BottomTabLayout(activity);
        BottomTabItemView home = new BottomTabItemView(activity, android.R.drawable.ic_menu_view, "首页");
        BottomTabItemView mine = new BottomTabItemView(activity, android.R.drawable.ic_menu_view, "我的");
        // Tabs take positions in addTab order: home is 0 and mine is 1.
        layout.newBuilder().addTab(home).addTab(mine).build();
        List<String> events = new ArrayList<>();
        layout.setOnTabClickListener(new OnTabClickListener() {
            @Override public void onTabClick(int position) { events.add("click " + position); }
            @Override public void onTabReselected(int position) { events.add("again " + position); }
            @Override public void onTabSelected(int position, int oldPosition) { events.add(oldPosition + "->" + position); }
            @Override public void onCenterViewClick(View centerView) { events.add("center"); }
        });

        mine.performClick();
        mine.performClick();
        // The first selection reads 0->1, so tab 0 is the selected one right after build().
        assertEquals(List.of("click 1", "0->1", "click 1", "again 1"), events);
        assertEquals(1, layout.getCurrentIndex());
        layout.setSelected(0);
        // Selecting in code fires onTabSelected as well, with 1 as the old position.
        assertEquals("1->0", events.get(events.size() - 1));

        layout.setMessage(0, 3);
        layout.setRedDot(1);
        assertEquals(3, home.getUnReadMessage());
        layout.clearMessage(0);
        layout.clearAllRedDots();
        assertEquals(0, home.getUnReadMessage());
        assertFalse(mine.isRedDotVisible());
        // Badges add no views: the layout still holds just its two tabs.
        assertEquals(2, layout.getChildCount());
    }
}
