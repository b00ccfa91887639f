/*
 * Checks that a page script's pay_fragment action, sent through
 * KwJavaScriptInterfaceEx.jsCallNative, pushes WebPayFragment with the pay address built by
 * UrlUtils. It also checks that leaving that page with the back key drops a pending payment. The
 * script interface is made the pay callback, so PayStateManager reports a payment in progress
 * until the page gives it up.
 */
package cn.zenrevik.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.utils.KwJavaScriptInterfaceEx;

import modules.app.mod.pay.manager.PayManager;
import modules.app.mod.pay.state.PayStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebPayFragmentTest {

    @Test
    public void aPagesPayActionOpensThePayPageWhichGivesUpTheWaitingOrderWhenLeft() {
        Robolectric.buildActivity(MainActivity.class).setup();
        KwJavaScriptInterfaceEx pageScript = new KwJavaScriptInterfaceEx();
        // The action arrives as a JSON string; the page push it causes only shows on the stack
        // after the looper idle that follows.
        pageScript.jsCallNative("{\"action\":\"pay_fragment\"}");
        ShadowLooper.idleMainLooper();

        Fragment top = FragmentNavigator.getInstance().getTopFragment();
        assertTrue(top instanceof WebPayFragment);
        WebPayFragment page = (WebPayFragment) top;
        // The WebView is read through Robolectric's shadow, whose last loaded address must equal
        // the pay address UrlUtils builds.
        assertEquals(UrlUtils.buildUrl("pay"), shadowOf(page.getWebView_WebWindow()).getLastLoadedUrl());

        // an order the page asked for waits (the pay service stand-in never pays it)
        PayManager.getInstance().setCallback(pageScript);
        assertTrue(PayStateManager.getInstance().isPaying());
        // onKeyDown answers false for the back key, and by then the waiting order is no longer
        // marked as paying.
        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(PayStateManager.getInstance().isPaying());
    }
}
