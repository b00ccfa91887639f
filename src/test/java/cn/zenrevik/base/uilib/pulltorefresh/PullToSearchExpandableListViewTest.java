/*
 * Builds a SimpleExpandableListAdapter with one group holding one child inside a Robolectric
 * activity. It then hands that same adapter to both PullToSearchExpandableListView and
 * TSPullToSearchExpandableListView. Each wrapper must pass the adapter on unchanged to its inner
 * refreshable view, and the test checks this by identity rather than by equality.
 */
package cn.zenrevik.base.uilib.pulltorefresh;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.SimpleExpandableListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PullToSearchExpandableListViewTest {

    @Test
    public void bothSearchListsTakeAnExpandableAdapter() {
        // setup() drives the activity through create, start and resume, so the views built from it
        // get a live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, String>> groups = Collections.singletonList(Collections.singletonMap("name", "专辑"));
        List<List<Map<String, String>>> children = Collections.singletonList(
                Collections.singletonList(Collections.singletonMap("name", "第一集")));
        ExpandableListAdapter adapter = new SimpleExpandableListAdapter(activity,
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1});

        PullToSearchExpandableListView list = new PullToSearchExpandableListView(activity);
        list.setAdapter(adapter);
        // assertSame fails if the wrapper wraps or copies the adapter, so both list types must
        // hand over the very same instance.
        assertSame(adapter, list.getRefreshableView().getExpandableListAdapter());
        TSPullToSearchExpandableListView tsList = new TSPullToSearchExpandableListView(activity);
        tsList.setAdapter(adapter);
        assertSame(adapter, tsList.getRefreshableView().getExpandableListAdapter());
    }
}
