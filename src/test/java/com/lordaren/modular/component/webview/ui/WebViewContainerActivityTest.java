package com.lordaren.modular.component.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.AppContextHolder;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class WebViewContainerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startRouter() {
        AppContextHolder.setApplicationContext(app);
        Router.init(app);
    }

    private Intent open(String path, String url) {
        Router.getInstance().build(path).withString("JUMP_BUNDLE_TAG_URL", url).navigation(app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theOpenPageRouteStartsTheContainer() {
        Intent intent = open("/webview/openPage", "https://example.com/page?_wv=5");
        assertEquals(WebViewContainerActivity.class.getName(), intent.getComponent().getClassName());

        WebViewContainerActivity activity = Robolectric.buildActivity(WebViewContainerActivity.class, intent).setup().get();
        assertTrue(activity.isActivityResumed());
        assertEquals(2, activity.pageStyle());
    }

    @Test
    public void pageStyleFollowsTheWvParameterOfTheUrl() {
        Intent plain = open("/webview/openPage", "https://example.com/page?_wv=1");
        assertEquals(0, Robolectric.buildActivity(WebViewContainerActivity.class, plain).get().pageStyle());
        Intent none = new Intent(app, WebViewContainerActivity.class);
        assertEquals(0, Robolectric.buildActivity(WebViewContainerActivity.class, none).get().pageStyle());
    }

    @Test
    public void theHorizontalRouteStartsTheHorizontalContainer() {
        Intent intent = open("/webview/openHorizontalPage", "https://example.com/game");
        assertEquals(WebViewHorizontalContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WebViewHorizontalContainerActivity.class, intent).setup().get().isActivityResumed());
    }
}
