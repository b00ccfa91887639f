package cn.zenrevik.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import app.base.ui.navigation.NavigationManager;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.ui.utils.KwJavaScriptInterfaceEx;
import cn.zenrevik.ui.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheNavigatedPageWhoseScriptCallsTheBridge() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(NavigationManager.KEY_PARAS, "NAVI_WEB_ACTIVITY")
                .putExtra(WebActivity.URL_EXTRA, "https://example.com/page")
                .putExtra(WebActivity.TITLE_EXTRA, "活动");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.getWebView_WebWindow();
        assertEquals("https://example.com/page", shadowOf(web).getLastLoadedUrl());

        // the page's script calls KuwoInterface.jsCallNative, as a page does
        KwJavaScriptInterfaceEx bridge = (KwJavaScriptInterfaceEx) shadowOf(web).getJavascriptInterface("KuwoInterface");
        bridge.jsCallNative("{\"action\":\"data_keyvalue\",\"key\":\"web_test\",\"value\":\"42\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("42", ConfigStore.getString("", "web_test", ""));
        assertEquals("javascript:feedback_keyvalue('{\"code\":0,\"key\":\"web_test\"}')", shadowOf(web).getLastLoadedUrl());

        bridge.jsCallNative("{\"action\":\"control_inapp_url\",\"url\":\"https://example.com/next\",\"title\":\"下一页\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof WebFragment);
        assertEquals("https://example.com/next", ((WebFragment) FragmentNavigator.getInstance().getTopFragment()).getUrl());
    }
}
