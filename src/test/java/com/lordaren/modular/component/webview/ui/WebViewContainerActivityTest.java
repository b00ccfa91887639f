/*
 * Tests the web view routes. open navigates a router path with a URL under JUMP_BUNDLE_TAG_URL and
 * returns the intent the application recorded, so each test can check which activity the route
 * targets before building it. The tests cover the page route, the horizontal route, how the
 * container's page style follows the _wv parameter of the URL, and the debug page, whose jump
 * button opens the typed URL and which keeps that URL for the next debug page. startRouter
 * registers the application with the context holders and the router before each test.
 */
package com.lordaren.modular.component.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tencent.base.Global;

import app.ui2.ViewResIds;
import core.AppContextHolder;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class WebViewContainerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startRouter() {
        AppContextHolder.setApplicationContext(app);
        Global.z(app);
        Router.init(app);
    }

    private Intent open(String path, String url) {
        Router.getInstance().build(path).withString("JUMP_BUNDLE_TAG_URL", url).navigation(app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theOpenPageRouteStartsTheContainer() {
        Intent intent = open("/webview/openPage", "https://example.com/page?_wv=5");
        // Checking the component's class name shows which activity the route resolved to without
        // launching it.
        assertEquals(WebViewContainerActivity.class.getName(), intent.getComponent().getClassName());

        WebViewContainerActivity activity = Robolectric.buildActivity(WebViewContainerActivity.class, intent).setup().get();
        assertTrue(activity.isActivityResumed());
        // With _wv=5 in the URL the container reports page style 2.
        assertEquals(2, activity.pageStyle());
    }

    @Test
    public void pageStyleFollowsTheWvParameterOfTheUrl() {
        Intent plain = open("/webview/openPage", "https://example.com/page?_wv=1");
        // get() without setup returns the attached activity before onCreate runs, so the style is
        // read from the intent alone; _wv=1 gives style 0.
        assertEquals(0, Robolectric.buildActivity(WebViewContainerActivity.class, plain).get().pageStyle());
        // An intent with no URL extra at all also gives style 0.
        Intent none = new Intent(app, WebViewContainerActivity.class);
        assertEquals(0, Robolectric.buildActivity(WebViewContainerActivity.class, none).get().pageStyle());
    }

    @Test
    public void theHorizontalRouteStartsTheHorizontalContainer() {
        Intent intent = open("/webview/openHorizontalPage", "https://example.com/game");
        assertEquals(WebViewHorizontalContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WebViewHorizontalContainerActivity.class, intent).setup().get().isActivityResumed());
    }

    @Test
    public void theDebugRouteOpensTheDebugPageWhoseJumpOpensTheTypedUrl() {
        Router.getInstance().build("/webview/openDebugPage").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewDebugActivity.class.getName(), intent.getComponent().getClassName());

        WebViewDebugActivity page = Robolectric.buildActivity(WebViewDebugActivity.class, intent).setup().get();
        // The typed URL has spaces on both sides; the opened page is expected to receive it
        // trimmed.
        page.urlInput.setText(" https://example.com/debugged ");
        page.findViewById(ViewResIds.jump_btn).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewContainerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/debugged", opened.getStringExtra("JUMP_BUNDLE_TAG_URL"));
        // The next debug page starts with the URL typed last.
        WebViewDebugActivity again = Robolectric.buildActivity(WebViewDebugActivity.class, intent).setup().get();
        // The second page is built from the debug route's intent, which carries no URL extra, so
        // the text in its url field must come from what the first page kept.
        assertEquals("https://example.com/debugged", ((EditText) again.findViewById(ViewResIds.url)).getText().toString());
    }
}
