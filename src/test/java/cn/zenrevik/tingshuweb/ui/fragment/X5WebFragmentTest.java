package cn.zenrevik.tingshuweb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.core.observers.PayObserver;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.player.activities.WebActivityTest;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.recent.HistoryTingshuFragment;
import cn.zenrevik.tingshuweb.web.TsJavaScriptInterfaceEx;
import cn.zenrevik.ui.common.KwTitleBar;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;

import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class X5WebFragmentTest {

    @Test
    public void openWebLoadsTheAddressAndThePageScriptReachesTheBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // What the page's web view has loaded once the page's view is made (its script events follow).
        final List<String> loaded = new ArrayList<String>();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                        if (f instanceof X5WebFragment) {
                            WebView view = (WebView) ((X5WebFragment) f).getWebView_WebWindow().getView();
                            loaded.add(shadowOf(view).getLastLoadedUrl());
                        }
                    }
                }, true);

        X5WebFragment page = AccountLoginLauncher.openWeb(
                AccountLoginLauncher.createParams("https://example.com/ts/page.html", "Page", "", "search"));
        ShadowLooper.idleMainLooper();
        assertSame(page, FragmentNavigator.getInstance().getTopFragment());
        assertEquals("[https://example.com/ts/page.html]", loaded.toString());

        // The page's script sends an action through the bridge that the page hands its web view.
        WebView view = (WebView) page.getWebView_WebWindow().getView();
        TsJavaScriptInterfaceEx bridge = (TsJavaScriptInterfaceEx) shadowOf(view).getJavascriptInterface(
                TsJavaScriptInterfaceEx.INTERFACE_NAME);
        bridge.jsCallNative("{\"action\":\"set_title\",\"name\":\"From the page\"}");
        ShadowLooper.idleMainLooper();
        TextView title = ((KwTitleBar) page.getView().findViewById(R.id.mine_header)).getMainTitleTextView();
        assertEquals("From the page", title.getText().toString());

        // Its script calls the Ts weex module's method through the bridge: the answer (the page on
        // top, an H5 page at its address) comes back to the script's callback.
        bridge.jsCallNative("{\"action\":\"call_module\",\"module\":\"tingshu\",\"method\":\"getTopPage\","
                + "\"callback\":[\"onTopPage\"]}");
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(view).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onTopPage(")
                && answer.contains("H5") && answer.contains("https://example.com/ts/page.html"));

        // Its script asks the module to download a list of chapters: each one is downloaded (these
        // have no address, so each says it can't be).
        int toasts = ShadowToast.shownToastCount();
        bridge.jsCallNative("{\"action\":\"call_module\",\"module\":\"tingshu\",\"method\":\"downBookList\","
                + "\"callback\":[\"onDown\"],\"params\":\"{\\\"musiclist\\\":[{\\\"id\\\":1,\\\"name\\\":\\\"一\\\"},{\\\"id\\\":2,\\\"name\\\":\\\"二\\\"}]}\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("该歌曲暂时无法下载", ShadowToast.getTextOfLatestToast());

        // The page gives the location only when the user allows it, and runs no plain-http script.
        WebActivityTest.assertLocationWaitsForTheUser(view, AlertDialog.BUTTON_POSITIVE, "[true]");
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());

        // A play index past the page's list plays its last chapter.
        bridge.jsCallNative("{\"action\":\"play_book\",\"index\":5,\"musiclist\":[{\"musicrid\":1,\"name\":\"一\"}]}");
        ShadowLooper.idleMainLooper();
        assertEquals("一", UserManager.getPlayControl().getNowPlayingMusic().name);

        // Its history action opens the listening history over it.
        bridge.jsCallNative("{\"action\":\"open_history\"}");
        ShadowLooper.idleMainLooper();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof HistoryTingshuFragment);
    }

    @Test
    public void theTsPageOnTopOpensTheAddressThatAPaySendsItTo() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TsWebFragment page = TsWebFragment.newInstance();
        page.setInitParams(AccountLoginLauncher.createParams("https://example.com/ts/pay.html", "Pay", "", "vip"));
        AccountLoginLauncher.open(page);
        ShadowLooper.idleMainLooper();
        WebView view = (WebView) page.getWebView_WebWindow().getView();

        payUrl("tingshu://not-a-page");
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:"));
        payUrl("https://example.com/ts/paid.html");
        assertEquals("https://example.com/ts/paid.html", shadowOf(view).getLastLoadedUrl());
    }

    private static void payUrl(final String url) {
        ObserverManager.getInstance().syncNotify(ObserverKeys.OBSERVER_KWPAY,
                new ObserverManager.ObserverCallback<PayObserver>() {
                    @Override
                    public void call() {
                        ob.onPayUrl(url);
                    }
                });
        ShadowLooper.idleMainLooper();
    }
}
