/*
 * Lays a TsMenuAdapter over five items with the type numbers 4, 5, 0, 1 and 9 into a real
 * RecyclerView, then checks the views each row gets. The two switch rows each report to their own
 * listener method. The type 0 row has no name view. The button row shows its description and
 * passes its button click to the child-click listener. The type 9 row has a name but no button.
 */
package cn.zenrevik.tingshuweb.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.fragment.menu.MenuItem;
import cn.zenrevik.ui.settings.KuwoSwitch;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TsMenuAdapterTest {

    @Test
    public void eachRowTypeGetsItsProvidersLayoutAndTheSwitchesTellTheirOwnToggle() {
        // A set-up activity gives the RecyclerView a themed context, so the row layouts can be
        // inflated.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> toggles = new ArrayList<>();
        TsMenuAdapter.MenuSwitchListener listener = new TsMenuAdapter.MenuSwitchListener() {
            @Override
            public void onFirstToggle(boolean isChecked) {
                toggles.add("first " + isChecked);
            }

            @Override
            public void onSecondToggle(boolean isChecked) {
                toggles.add("second " + isChecked);
            }
        };
        // This item starts checked, and the assertion on the timer switch shows that binding
        // copies that state onto the switch.
        MenuItem second = new MenuItem(5, "定时关闭");
        second.checked = true;
        MenuItem button = new MenuItem(1, "签到");
        button.desc = "领金币";
        // The list order fixes the row positions 0 to 4, and the getChildAt calls below rely on
        // those positions.
        TsMenuAdapter adapter = new TsMenuAdapter(new ArrayList<>(Arrays.asList(
                new MenuItem(4, "仅WiFi下载"), second, new MenuItem(0, null), button, new MenuItem(9, "关于"))), listener);
        // Collects the adapter positions passed to the child-click listener.
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, android.view.View view, int position) {
                clicked.add(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out make the RecyclerView create and bind its rows; before this,
        // getChildAt returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        KuwoSwitch first = list.getChildAt(0).findViewById(R.id.menu_switch);
        KuwoSwitch timer = list.getChildAt(1).findViewById(R.id.menu_switch);
        assertEquals(true, timer.isChecked());
        // After these two changes the list holds exactly "first true" and "second false". So each
        // switch calls only its own method, and binding the checked item added no entry.
        first.setChecked(true);
        timer.setChecked(false);
        assertEquals(Arrays.asList("first true", "second false"), toggles);

        assertNull(list.getChildAt(2).findViewById(R.id.menu_name));
        assertEquals("领金币", ((TextView) list.getChildAt(3).findViewById(R.id.menu_desc)).getText().toString());
        // The click on the button at row 3 must reach the listener with position 3.
        list.getChildAt(3).findViewById(R.id.menu_btn).performClick();
        assertEquals(Arrays.asList(3), clicked);
        assertNotNull(list.getChildAt(4).findViewById(R.id.menu_name));
        assertNull(list.getChildAt(4).findViewById(R.id.menu_btn));
    }
}
