/*
 * Binds a MenuAdapter over items with the type numbers 15, 27, 2 and 9 and checks the row for each
 * type. The night mode row carries a named switch that reports changes to the MenuItemListener.
 * The type 27 row has neither an id nor a name. The cache row shows the listener's description
 * text. The other row keeps its description hidden even though its text field is set.
 */
package cn.zenrevik.ui.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.settings.KuwoSwitch;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuAdapterTest {

    @Test
    public void rowsTakeTheirLayoutFromTheTypeAndTellTheHostOfSwitchesAndDescriptions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is started before binding, so any drawee views in the rows can be inflated.
        Fresco.initialize(activity);
        final List<Boolean> switched = new ArrayList<>();
        // The listener records each switch change and always returns "12MB" as the description
        // text; bindDescription does nothing here.
        MenuItemListener listener = new MenuItemListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                switched.add(isChecked);
            }

            @Override
            public void bindDescription(TextView descriptionView) {
            }

            @Override
            public String getDescriptionText() {
                return "12MB";
            }
        };
        MenuItem nightMode = new MenuItem(15, "夜间模式");
        MenuItem cache = new MenuItem(2, "清除缓存");
        MenuItem other = new MenuItem(9, "关于");
        // A set text field does not make this row show a description, as the GONE check at the end
        // shows.
        other.text = "stale";
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MenuAdapter(activity,
                new ArrayList<>(Arrays.asList(nightMode, new MenuItem(27, null), cache, other)), listener));
        activity.setContentView(list);
        // Measuring and laying out make the four rows exist, so getChildAt can reach them.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        KuwoSwitch toggle = list.getChildAt(0).findViewById(R.id.cb_set_switch);
        assertEquals("夜间模式", ((TextView) list.getChildAt(0).findViewById(R.id.menu_name)).getText().toString());
        toggle.setChecked(true);
        // A single change gives exactly one reported value, true.
        assertEquals(Arrays.asList(true), switched);

        assertEquals(View.NO_ID, list.getChildAt(1).getId());
        // The type 27 row has no id and no menu_name view.
        assertTrue(list.getChildAt(1).findViewById(R.id.menu_name) == null);

        TextView cacheDesc = list.getChildAt(2).findViewById(R.id.menu_desc);
        // The cache row takes its description from getDescriptionText and makes it visible.
        assertEquals("12MB", cacheDesc.getText().toString());
        assertEquals(View.VISIBLE, cacheDesc.getVisibility());
        TextView otherDesc = list.getChildAt(3).findViewById(R.id.menu_desc);
        assertEquals(View.GONE, otherDesc.getVisibility());
    }
}
