package com.lordaren.modular.component.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.base.Global;

import core.AppContextHolder;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class KaraWebViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startRouter() {
        AppContextHolder.setApplicationContext(app);
        Global.z(app);
        Router.init(app);
    }

    private KaraWebView open(String url) {
        Router.getInstance().build("/webview/openPage").withString("JUMP_BUNDLE_TAG_URL", url)
                .withBoolean("tag_use_x5", false).withString("target_fragment", "/webview/openFragmentPage").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebViewContainerActivity activity = Robolectric.buildActivity(WebViewContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (KaraWebView) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void theContainerShowsThePageInAWebView() {
        KaraWebView page = open("https://example.com/page?_hwvbg=ffff0055");
        WebView webView = (WebView) page.webViewProxy.getWebView();
        // the page was loaded (setUrl), then its _wv handling answered the page with the common parameters
        assertEquals("https://example.com/page?_hwvbg=ffff0055", page.lastBridgeCallback);
        assertTrue(page.mLoadUrlTime > 0);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.kgbridge && window.kgbridge.execEventCallback("));
        assertTrue(page.progressLayout.indexOfChild(webView) >= 0);
        assertEquals(0xffff0055, page.backgroundColor);
    }

    @Test
    public void aLoadErrorShowsTheErrorLayout() {
        KaraWebView page = open("https://example.com/page");
        page.onReceivedError(-2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/page");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        assertEquals(View.VISIBLE, page.loadingLayout.getVisibility());
    }
}
