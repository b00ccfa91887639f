/*
 * Opens the web screen on a link and drives its JavaScript bridge as a page would. Each bridge
 * call is handled on the main looper, and the bridge answers by loading a javascript: URL into the
 * same WebView, so each check reads the last loaded URL after idling. The helper checks that a
 * geolocation prompt is answered only after the user taps a dialog button.
 */
package cn.zenrevik.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import app.base.ui.navigation.NavigationManager;
import app.core.mod.manager.UserManager;
import app.main.mod.vip.PayTypes;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.ui.utils.KwJavaScriptInterfaceEx;
import cn.zenrevik.ui.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheNavigatedPageWhoseScriptCallsTheBridge() {
        // The main screen is set up first so the navigator has a host when the bridge later opens
        // an in-app page.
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
        // The data_keyvalue action stores the value, then answers through feedback_keyvalue with
        // code 0 and the key.
        assertEquals("42", ConfigStore.getString("", "web_test", ""));
        assertEquals("javascript:feedback_keyvalue('{\"code\":0,\"key\":\"web_test\"}')", shadowOf(web).getLastLoadedUrl());

        // A VIP play with no songs to pay for still hands the page its VIP details.
        bridge.setPlayActionType(PayTypes.VipAction.PLAY);
        // The callback name comes from the page, so the reply calls vip_info.
        bridge.jsCallNative("{\"action\":\"pay_getvipinfo\",\"callback\":\"vip_info\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:vip_info('{\"action\":\"play\""));

        // A play index past the page's list plays its last song.
        bridge.jsCallNative("{\"action\":\"control_all_play_song_index\",\"index\":2,"
                + "\"musiclist\":[{\"musicrid\":1,\"name\":\"一\"},{\"musicrid\":2,\"name\":\"二\"}]}");
        ShadowLooper.idleMainLooper();
        assertEquals("二", UserManager.getPlayControl().getNowPlayingMusic().name);

        // control_inapp_url opens a WebFragment on the navigator instead of a new activity.
        bridge.jsCallNative("{\"action\":\"control_inapp_url\",\"url\":\"https://example.com/next\",\"title\":\"下一页\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof WebFragment);
        assertEquals("https://example.com/next", ((WebFragment) FragmentNavigator.getInstance().getTopFragment()).getUrl());

        // Either page gives its page the location only when the user allows it; the in-app page
        // runs no plain-http script on a secure page.
        assertLocationWaitsForTheUser(web, AlertDialog.BUTTON_NEGATIVE, "[false]");
        WebView inApp = ((WebFragment) FragmentNavigator.getInstance().getTopFragment()).getWebView_WebWindow();
        assertLocationWaitsForTheUser(inApp, AlertDialog.BUTTON_POSITIVE, "[true]");
        // The in-app page runs in compatibility mixed-content mode.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, inApp.getSettings().getMixedContentMode());
    }

    /**
     * Shows the prompt through the WebView's chrome client with a callback that records each allow
     * value. The list stays empty until the given button of the latest alert dialog is clicked.
     * After idling it must hold exactly the one expected answer, "[false]" or "[true]".
     */
    public static void assertLocationWaitsForTheUser(WebView web, int button, String answer) {
        final List<Boolean> answers = new ArrayList<Boolean>();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(answer, answers.toString());
    }
}
