/*
 * Builds the area-picker dialog and checks its province wheel. It checks which item sits in the
 * middle row, that a new province gives the city wheel a new adapter, and that a drag moves the
 * selection.
 */
package cn.zenrevik.sing.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.sing.ui.widget.wheel.WheelView;
import cn.zenrevik.sing.ui.widget.wheel.adapters.AbstractWheelTextAdapter;
import cn.zenrevik.tingshu.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectAreaDialogTest {

    private static String middle(WheelView wheel) {
        // With 5 children, childCount / 2 is 2, the centre row.
        return ((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText().toString();
    }

    @Test
    public void theProvinceWheelCentresItsItemAndAChangeGivesTheCityWheelThatProvincesList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAreaDialog dialog = new SelectAreaDialog(activity);
        WheelView province = dialog.findViewById(R.id.province_wheel);
        WheelView city = dialog.findViewById(R.id.city_wheel);

        assertEquals(5, province.getChildCount());
        // The wheel shows five rows, and with 北京 in the middle the first row is invisible.
        assertEquals(View.INVISIBLE, province.getChildAt(0).getVisibility());
        assertEquals("北京", middle(province));

        AbstractWheelTextAdapter beijing = city.getViewAdapter();
        province.setCurrentItem(2, false);
        assertEquals("上海", middle(province));
        assertNotSame(beijing, city.getViewAdapter());
        // An index of 99 still lands on a province, 澳门, rather than failing.
        province.setCurrentItem(99, false);
        assertEquals("澳门", middle(province));
    }

    @Test
    public void draggingUpByARowAndAHalfMovesOneItemOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectAreaDialog dialog = new SelectAreaDialog(activity);
        WheelView province = dialog.findViewById(R.id.province_wheel);
        ((ViewGroup) province.getParent()).removeView(province);
        activity.setContentView(province);
        // Exactly 1080 wide and at most 1920 tall; the row height is then read from the first
        // laid-out child.
        province.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        province.layout(0, 0, 1080, province.getMeasuredHeight());
        int row = province.getChildAt(0).getHeight();

        long now = SystemClock.uptimeMillis();
        // Down at y = 500, then move and up 1.5 rows higher. With a 60 px row that is 90 px, and
        // the wheel settles one item on, at index 1, 天津.
        province.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        province.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 500 - row * 1.5f, 0));
        province.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 500 - row * 1.5f, 0));

        assertEquals(1, province.getCurrentItem());
        assertEquals("天津", middle(province));
    }
}
