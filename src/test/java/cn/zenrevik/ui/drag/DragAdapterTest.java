/*
 * Builds a DragAdapter over the built-in default tab list in a 3-column grid and drives
 * ItemDragHelperCallback by hand. It checks that nothing can be dragged until edit mode is on, and
 * that the first tab can never move or be a drop target. It then checks that a move followed by
 * saveData stores the new order under key_is_main_tab and notifies the main tab bar observer once.
 */
package cn.zenrevik.ui.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.core.observers.MainTabBarObserver;
import cn.zenrevik.tingshu.fastjsonbean.MainPageLocalJson;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import lib.json.parser.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragAdapterTest {

    @Test
    public void onlyEditModeDragsTheOtherTabsAndTheSavedOrderIsTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is set up before any row is bound, so image views in the grid can be created.
        Fresco.initialize(activity);
        // The built-in faultData starts 推荐, 男生, 女生, 评书; the order read back at the end is checked
        // against this.
        MainPageLocalJson json = JsonUtils.parseBean(MainPageLocalJson.faultData, MainPageLocalJson.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        DragAdapter adapter = new DragAdapter(activity, json, list, null);
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        // Exact specs give the grid a real size, so holders exist for positions 0 to 2 after
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // A new callback starts with edit mode off, so even the second tab gets no movement flags.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        RecyclerView.ViewHolder recommend = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        assertEquals(0, callback.getMovementFlags(list, second));
        callback.setEdit(true);
        // Even in edit mode, position 0 returns zero flags, and dropping onto it is refused.
        assertEquals(0, callback.getMovementFlags(list, recommend));
        assertTrue(callback.getMovementFlags(list, second) != 0);
        assertFalse(callback.onMove(list, second, recommend));

        final List<String> told = new ArrayList<>();
        MainTabBarObserver observer = new MainTabBarObserver() {
            @Override
            public void onMainTabBarChanged() {
                told.add("changed");
            }
        };
        // The observer is attached before the move and detached after the check, so it does not
        // stay in the shared ObserverManager.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_MAIN_TAB_BAR_OBSERVER, observer);
        // Swapping positions 1 and 2 turns 推荐, 男生, 女生, 评书 into 推荐, 女生, 男生, 评书. saveData writes
        // that order, and idling lets the posted notification reach the observer.
        assertTrue(callback.onMove(list, second, third));
        adapter.saveData();
        ShadowLooper.idleMainLooper();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_MAIN_TAB_BAR_OBSERVER, observer);

        // Reads the stored tab config back, with an empty section and an empty default.
        MainPageLocalJson saved = JsonUtils.parseBean(ConfigStore.getString("", "key_is_main_tab", ""), MainPageLocalJson.class);
        assertEquals("推荐", saved.getSortList().get(0).getName());
        assertEquals("女生", saved.getSortList().get(1).getName());
        assertEquals("男生", saved.getSortList().get(2).getName());
        assertEquals("评书", saved.getSortList().get(3).getName());
        // Exactly one notification shows that the save told the observer once.
        assertEquals(1, told.size());
    }
}
