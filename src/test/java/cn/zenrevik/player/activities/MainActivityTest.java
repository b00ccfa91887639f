/*
 * Drives the main screen and the fragment navigator it hosts. The screen registers itself as the
 * static instance, pages are stacked with showFragment, and back, backTo and the main-layer calls
 * change what is shown. Fragment changes take effect only after the main looper is idled, so each
 * check on the stack follows an idle.
 */
package cn.zenrevik.player.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.tingshu.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These pages are empty and public static, so the fragment manager can recreate them through
     * their no-argument constructors.
     */
    public static class PageA extends Fragment {
    }

    public static class PageB extends Fragment {
    }

    @Test
    public void startsWithItsMenuAndOpensAndClosesPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertSame(activity, MainActivity.getInstance());
        assertNotNull(activity.getMenuDrawer());
        assertFalse(activity.getMenuDrawer().isMenuVisible());

        FragmentNavigator nav = FragmentNavigator.getInstance();
        assertTrue(nav.isAtHome());
        PageA a = new PageA();
        nav.showFragment(a);
        nav.showFragment(new PageB());
        // Transactions are queued on the main looper; without this idle the stack would not yet
        // show PageB.
        ShadowLooper.idleMainLooper();
        assertTrue(nav.getTopFragment() instanceof PageB);
        // The page underneath is hidden, not removed, which lets back show the same instance
        // again.
        assertTrue(a.isHidden());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertSame(a, nav.getTopFragment());
        assertFalse(a.isHidden());

        // Destroying the screen clears the static instance.
        controller.pause().stop().destroy();
        assertNull(MainActivity.getInstance());
    }

    @Test
    public void backToClosesDownToATagAndIgnoresUnknownTags() {
        Robolectric.buildActivity(MainActivity.class).setup();
        FragmentNavigator nav = FragmentNavigator.getInstance();
        nav.showFragment(new PageA());
        nav.showFragment(new PageB());
        nav.showFragment(new PageB());
        // An unknown tag leaves the stack alone, and backTo(PageB, false) still leaves a PageB on
        // top.
        nav.backTo("no.such.Page", true);
        nav.backTo(PageB.class.getName(), false);
        ShadowLooper.idleMainLooper();
        assertTrue(nav.getTopFragment() instanceof PageB);
        // Going back to PageA with true clears down to the home state. After that back() has
        // nothing to close and returns false.
        nav.backTo(PageA.class.getName(), true);
        ShadowLooper.idleMainLooper();
        assertTrue(nav.isAtHome());
        assertFalse(nav.back());
    }

    @Test
    public void mainLayerHidesUnderACoveringPageAndShowsAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View layer = activity.findViewById(R.id.kw_main_layer);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // Hiding the main layer shows the page container instead, and onShowMainLayerNoBottom
        // brings the layer back.
        activity.onHideMainLayer(true);
        assertEquals(View.GONE, layer.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.kw_page_container).getVisibility());
        activity.onShowMainLayerNoBottom();
        assertEquals(View.VISIBLE, layer.getVisibility());
    }
}
