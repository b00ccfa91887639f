/*
 * Starts the in-app browser from the main activity and checks what it refuses: an empty address,
 * and a second browser while one is alive. The started intent is turned into a running browser.
 * Its web view must have loaded the address and exposed the given bridge under its JavaScript
 * name, and the bridge must point back at the browser. Destroying that browser frees the slot
 * again.
 */
package cn.zenrevik.base.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void opensOneBrowserOnTheAddressWithTheGivenBridge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KwJavaScriptInterface bridge = new KwJavaScriptInterface();
        // An empty address is refused before any activity is started, so the next started activity
        // read below is the list page.
        assertFalse(BrowserActivity.startBrowser(main, "", "空", bridge));
        assertTrue(BrowserActivity.startBrowser(main, "https://example.com/list", "歌曲列表", bridge));

        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, started).setup();
        BrowserActivity browser = controller.get();
        WebView web = browser.findViewById(R.id.webView);
        assertEquals("https://example.com/list", shadowOf(web).getLastLoadedUrl());
        assertSame(bridge, shadowOf(web).getJavascriptInterface("KuwoInterface"));
        assertSame(browser, bridge.getWebWindow());
        // one browser at a time
        assertFalse(BrowserActivity.startBrowser(main, "https://example.com/other", "", new KwJavaScriptInterface()));

        // Only after the full pause, stop and destroy sequence does startBrowser accept a new
        // address.
        controller.pause().stop().destroy();
        assertTrue(BrowserActivity.startBrowser(main, "https://example.com/other", "", new KwJavaScriptInterface()));
    }
}
