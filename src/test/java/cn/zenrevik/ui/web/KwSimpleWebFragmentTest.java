/*
 * Shows KwSimpleWebFragment on the main activity with a title and an address in its arguments, and
 * follows its WebView through Robolectric's shadow, which records the last loaded address. The
 * page should load the argument address when shown. Loading another address should give it a back
 * history. goBack should return it to the first address, and finish should leave the stack at
 * home.
 */
package cn.zenrevik.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KwSimpleWebFragmentTest {

    @Test
    public void opensItsAddressOnTheMainScreenAndGoesBackThroughItsHistory() {
        Robolectric.buildActivity(MainActivity.class).setup();
        KwSimpleWebFragment page = new KwSimpleWebFragment();
        Bundle args = new Bundle();
        args.putString(KwSimpleWebFragment.ARGUMENT_TITLE, "帮助");
        args.putString(KwSimpleWebFragment.ARGUMENT_URL, "https://example.com/a");
        page.setArguments(args);
        FragmentNavigator.getInstance().showFragment(page);
        ShadowLooper.idleMainLooper();

        WebView web = page.getWebView();
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.canGoBack());

        // loadUrl and goBack are read through the shadow right away, with no idle, so each is
        // expected to act on the WebView synchronously.
        page.loadUrl("https://example.com/b");
        assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());
        assertTrue(page.canGoBack());

        page.goBack();
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.canGoBack());

        // finish removes the page; the idle runs that removal so isAtHome sees the stack after it.
        page.finish();
        ShadowLooper.idleMainLooper();
        assertTrue(FragmentNavigator.getInstance().isAtHome());
    }
}
