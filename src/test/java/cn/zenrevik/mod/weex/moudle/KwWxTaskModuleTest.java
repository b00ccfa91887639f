/*
 * Stores a mini-game play time, opens a web page through AccountLoginLauncher inside MainActivity,
 * and calls the page's Ts JavaScript bridge. The call is a call_module request for kwTask's
 * getTotalPlayMiniGameTime. The module answers by loading a javascript: URL that calls the named
 * callback, and the test reads that URL from the WebView shadow.
 */
package cn.zenrevik.mod.weex.moudle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshuweb.ui.fragment.X5WebFragment;
import cn.zenrevik.tingshuweb.web.TsJavaScriptInterfaceEx;

import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KwWxTaskModuleTest {

    @Test
    public void thePageScriptGetsTheMiniGameTimeThroughTheTsBridge() {
        // The answer checked below must contain 90000, a thousand times the 90 stored here.
        ConfigStore.setInt("cmgame", "play_time", 90, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        X5WebFragment page = AccountLoginLauncher.openWeb(
                AccountLoginLauncher.createParams("https://example.com/ts/task.html", "Task", "", "search"));
        // Runs the posted work that creates the fragment and its WebView before they are looked
        // up.
        ShadowLooper.idleMainLooper();
        WebView view = (WebView) page.getWebView_WebWindow().getView();
        TsJavaScriptInterfaceEx bridge = (TsJavaScriptInterfaceEx) shadowOf(view).getJavascriptInterface(
                TsJavaScriptInterfaceEx.INTERFACE_NAME);

        bridge.jsCallNative("{\"action\":\"call_module\",\"module\":\"kwTask\",\"method\":\"getTotalPlayMiniGameTime\","
                + "\"callback\":[\"onTime\"]}");
        ShadowLooper.idleMainLooper();
        String url = shadowOf(view).getLastLoadedUrl();
        // The loaded URL is the assert's message, so a failure shows what the page actually
        // received.
        assertTrue(url, url.startsWith("javascript:onTime(") && url.contains("90000"));
    }
}
