/*
 * Tests the web page fragment shown by the web view container activity. open starts a URL through
 * KaraWebViewHelper, builds the container activity from the intent the application recorded, idles
 * the main looper so the fragment is attached, and returns the first fragment. The tests then read
 * the fragment's fields directly: the URL it loaded, the parent of its web view, the background
 * color taken from the URL, and the layouts visible after a load error.
 */
package com.lordaren.modular.component.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.base.Global;

import app.ui2.KaraWebViewHelper;
import core.AppContextHolder;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class KaraWebViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so the helpers that open relies on find the application context and
     * the router.
     */
    @Before
    public void startRouter() {
        AppContextHolder.setApplicationContext(app);
        Global.z(app);
        Router.init(app);
    }

    private KaraWebView open(String url) {
        KaraWebViewHelper.startWebView(url);
        // getNextStartedActivity hands back the intent the helper started; the activity built from
        // it receives the same extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewContainerActivity activity = Robolectric.buildActivity(WebViewContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (KaraWebView) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void theContainerShowsThePageInAWebView() {
        KaraWebView page = open("https://example.com/page?_hwvbg=ffff0055");
        // the page was loaded (setUrl) into the web view that the container shows
        assertEquals("https://example.com/page?_hwvbg=ffff0055", page.lastBridgeCallback);
        assertTrue(page.mLoadUrlTime > 0);
        assertTrue(page.progressLayout.indexOfChild(page.webViewProxy.getViewGroup()) >= 0);
        // The _hwvbg value ffff0055 in the URL is read as an ARGB color, so the expected value is
        // 0xffff0055.
        assertEquals(0xffff0055, page.backgroundColor);
    }

    @Test
    public void aLoadErrorShowsTheErrorLayout() {
        KaraWebView page = open("https://example.com/page");
        // Feeds a load error straight into the page's web view client callback; idling delivers
        // any view change it posts.
        page.mWebViewClientCallback.onReceivedError(page.webViewProxy.getWebView(), -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/page");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        // After the error both the error layout and the loading layout are expected to be visible.
        assertEquals(View.VISIBLE, page.loadingLayout.getVisibility());
    }
}
