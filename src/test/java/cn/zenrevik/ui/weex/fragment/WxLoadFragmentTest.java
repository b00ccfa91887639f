/*
 * Drives a weex page through its life on the main activity: it is opened through the launcher and
 * checked on the navigator, then left first with the back key and then through the router module's
 * back call. KwWxConstants.WxFragmentNum is static and shared by every open page, so the test
 * expects it at 1 after one open and back at 0 once all pages close. The main looper is idled
 * after each open or close so the navigator's transactions have run before the checks.
 */
package cn.zenrevik.ui.weex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.mod.weex.ass.FileManager;
import cn.zenrevik.mod.weex.moudle.KwWxJumpModule;
import cn.zenrevik.mod.weex.moudle.constants.KwWxConstants;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;

import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WxLoadFragmentTest {

    @Test
    public void opensTheBundlePageAndBackOrItsRouterLeavesIt() {
        // setup() takes the activity through create, start and resume, so the navigator has a live
        // host before any weex page is opened.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WxPageInitParaBean bean = new WxPageInitParaBean();
        bean.setPage("js/pages/home.js");
        // The bean's nav flag is what the title bar's VISIBLE check below relies on.
        bean.setNavShow(true);
        bean.setNavTitle("Home");

        // The returned fragment is the same object the navigator later reports on top.
        WxLoadFragment page = AccountLoginLauncher.openWxPage(null, bean, true);
        ShadowLooper.idleMainLooper();
        FragmentNavigator nav = FragmentNavigator.getInstance();
        assertSame(page, nav.getTopFragment());
        // The expected tag is WX_TAG plus 1, the count for this first open page.
        assertEquals(KwWxConstants.WX_TAG + 1, page.getTag());
        assertEquals(1, KwWxConstants.WxFragmentNum);
        // A relative page path is resolved under FileManager.getBundleDir(), so "js/pages/home.js"
        // ends up as that directory's absolute path joined with it.
        assertEquals(new File(FileManager.getBundleDir(), "js/pages/home.js").getAbsolutePath(), page.getBundleUrl());
        assertEquals(View.VISIBLE, page.mTitleBar.getVisibility());
        // The fragment itself, the very same object, is stored in its instance's user-track params
        // under "WxFragment".
        assertSame(page, page.mWXSDKInstance.getUserTrackParams().get("WxFragment"));

        // Back, as the phone's key reaches the page on top, leaves it: no script takes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(nav.isAtHome());
        // Leaving a page also takes it off the shared counter.
        assertEquals(0, KwWxConstants.WxFragmentNum);

        // A page's script asks its router module to go back two weex pages: both close.
        AccountLoginLauncher.openWxPage(null, bean, true);
        // Only the top page is kept, since the router is tied to its instance.
        WxLoadFragment second = AccountLoginLauncher.openWxPage(null, bean, true);
        ShadowLooper.idleMainLooper();
        KwWxJumpModule router = new KwWxJumpModule();
        // The module's instance is set by hand, so its calls act for the second page.
        router.mWXSDKInstance = second.mWXSDKInstance;
        // An open with no init data opens nothing.
        router.open(null, null);
        assertSame(second, nav.getTopFragment());
        // A length of 2 closes both open pages, not just the one whose instance the router holds.
        router.back("{\"length\":2}", null);
        ShadowLooper.idleMainLooper();
        assertTrue(nav.isAtHome());
        assertEquals(0, KwWxConstants.WxFragmentNum);
    }
}
