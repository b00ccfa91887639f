/*
 * Opens a web page through AccountLoginLauncher inside MainActivity, finds the Ts JavaScript
 * bridge registered on its WebView, and sends it a call_module request for kwTool's copyString.
 * The test checks both effects: the text lands on the system clipboard, and the page gets a
 * javascript: call to the callback named in the request.
 */
package cn.zenrevik.mod.weex.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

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
public class KwWxToolModuleTest {

    @Test
    public void thePageScriptReachesTheToolModuleThroughTheTsBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        X5WebFragment page = AccountLoginLauncher.openWeb(
                AccountLoginLauncher.createParams("https://example.com/ts/page.html", "Page", "", "search"));
        // Idling runs the posted page setup, so the WebView and its bridge exist before they are
        // read.
        ShadowLooper.idleMainLooper();
        WebView view = (WebView) page.getWebView_WebWindow().getView();
        TsJavaScriptInterfaceEx bridge = (TsJavaScriptInterfaceEx) shadowOf(view).getJavascriptInterface(
                TsJavaScriptInterfaceEx.INTERFACE_NAME);

        // The script copies words: they are on the clipboard and its callback hears the success.
        bridge.jsCallNative("{\"action\":\"call_module\",\"module\":\"kwTool\",\"method\":\"copyString\","
                + "\"params\":\"words to keep\",\"callback\":[\"onCopied\"]}");
        ShadowLooper.idleMainLooper();
        // Under Robolectric the clipboard service keeps the clip in memory, so the primary clip
        // can be read back at once.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("words to keep", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // getLastLoadedUrl gives the most recent load, which is the callback call made after the
        // copy.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:onCopied("));
    }
}
