/*
 * Tests FunctionPanel, which builds its sheets from the lazy modules of the ViewHost in
 * AppContext.contextProvider. It also tests the unit boxes and the module creation the panel
 * relies on. Each test installs a host whose container is the activity's content view and whose
 * module list it chooses; restore puts the previous provider back, so the static does not reach
 * other tests. After confirm, the test idles the BeeHandler looper and then the main looper, so
 * work posted to either has run before the checks.
 */
package kk.design.bee.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.units.DisplayUnit;
import app.view.module.ClickIconModule;
import app.view.module.LazyViewModule;
import app.view.module.OverlayModule;
import bee.AppContext;
import bee.BeeHandler;
import bee.ViewIds;
import view.host.ViewHost;

@RunWith(RobolectricTestRunner.class)
public class FunctionPanelTest {

    /**
     * Records every visibility change in a static list, which restore empties after each test.
     */
    public static class SwitchModule extends OverlayModule {
        static final List<Boolean> shown = new ArrayList<>();

        @Override
        public void onVisibilityChanged(boolean visible) {
            shown.add(visible);
        }
    }

    /**
     * Its constructor always throws, so any attempt to create this module fails.
     */
    public static class BrokenModule extends OverlayModule {
        public BrokenModule() {
            throw new IllegalStateException("no module");
        }
    }

    /**
     * Saved when the test instance is built, before a test swaps the provider.
     */
    private final ViewHost previous = AppContext.contextProvider;

    @After
    public void restore() {
        AppContext.contextProvider = previous;
        SwitchModule.shown.clear();
    }

    /**
     * Builds a lazy module with the fields the panel reads: title, type id, availability and
     * module class.
     */
    private static LazyViewModule module(String title, int typeId, boolean available, Class<? extends OverlayModule> type) {
        LazyViewModule m = new LazyViewModule();
        m.title = title;
        m.typeId = typeId;
        m.available = available;
        m.moduleClass = type;
        return m;
    }

    /**
     * getHandler makes a new main-looper handler on each call, and getClickIconModules always
     * returns an empty list.
     */
    private static ViewHost host(Activity activity, List<LazyViewModule> modules) {
        return new ViewHost() {
            @NonNull public ViewGroup getContainer() { return activity.findViewById(android.R.id.content); }
            @NonNull public List<ClickIconModule> getClickIconModules() { return new ArrayList<>(); }
            @NonNull public List<LazyViewModule> getLazyViewModules() { return modules; }
            @NonNull public Application getApplication() { return activity.getApplication(); }
            @NonNull public Context getContext() { return activity; }
            @NonNull public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
        };
    }

    @Test
    public void panelSortsModulesIntoSheetsAndConfirmSwitchesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LazyViewModule designer = module("grid", 1, true, SwitchModule.class);
        LazyViewModule tester = module("touch", 3, true, SwitchModule.class);
        LazyViewModule hidden = module("hidden", 2, false, SwitchModule.class);
        // Type 1 goes to the designer sheet and 3 to the tester sheet, as the assertions show.
        // Module 2 is unavailable and type 7 belongs to neither, so both are left out.
        LazyViewModule unknownType = module("other", 7, true, SwitchModule.class);
        AppContext.contextProvider = host(activity, Arrays.asList(designer, tester, hidden, unknownType));

        FunctionPanel panel = new FunctionPanel(activity);
        int[] confirmed = {0};
        panel.setOnConfirmListener(() -> confirmed[0]++);
        activity.setContentView(panel);
        // Runs anything posted while the panel was attached before the sheets are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Designer and tester sheets only: the unavailable module and the unknown type are left out.
        assertEquals(Arrays.asList(panel.designerSheet, panel.testerSheet), panel.sheets);
        assertEquals(2, panel.pager.getAdapter().getCount());
        assertEquals(1, panel.designerSheet.adapter.getItemCount());

        // A tap flips only the local state; confirm writes it back and creates the module.
        assertEquals(false, panel.designerSheet.adapter.items.get(0).toggle());
        panel.findViewById(ViewIds.bee_btn_confirm).performClick();
        shadowOf(BeeHandler.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // After confirm the designer module is enabled, created as a SwitchModule and shown once.
        // The tester, never tapped, stays disabled, the listener has fired once and the confirm
        // button is enabled again.
        assertTrue(designer.isEnabled());
        assertTrue(designer.getModule() instanceof SwitchModule);
        assertEquals(Arrays.asList(true), SwitchModule.shown);
        assertEquals(false, tester.isEnabled());
        assertEquals(1, confirmed[0]);
        assertTrue(panel.findViewById(ViewIds.bee_btn_confirm).isEnabled());
    }

    @Test
    public void unitBoxesFollowTheCurrentUnitAndModulesThatFailStayEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.contextProvider = host(activity, new ArrayList<>());
        FunctionPanel panel = new FunctionPanel(activity);
        activity.setContentView(panel);

        // PX is current at first; picking DP's box makes DP current, a null unit is ignored.
        assertEquals("PX", DisplayUnit.getCurrentUnit().getUnitName());
        CheckBox dp = (CheckBox) panel.unitGroup.getChildAt(1);
        assertEquals("DP", dp.getText().toString());
        dp.performClick();
        assertEquals("DP", DisplayUnit.getCurrentUnit().getUnitName());
        assertTrue(dp.isChecked());
        assertEquals(false, ((CheckBox) panel.unitGroup.getChildAt(0)).isChecked());
        // A null unit leaves DP current; the next line restores the first unit, PX, for later
        // tests.
        DisplayUnit.setCurrentUnit(null);
        assertEquals("DP", DisplayUnit.getCurrentUnit().getUnitName());
        DisplayUnit.setCurrentUnit(DisplayUnit.getUnits().get(0));

        // A module class that cannot be created leaves the shared empty module in its place.
        LazyViewModule broken = module("broken", 2, true, BrokenModule.class);
        // Enabling a module whose constructor throws still marks it enabled, with the shared
        // EMPTY_MODULE standing in for an instance.
        broken.setEnabled(true);
        assertSame(LazyViewModule.EMPTY_MODULE, broken.getModule());
        assertTrue(broken.isEnabled());
    }
}
