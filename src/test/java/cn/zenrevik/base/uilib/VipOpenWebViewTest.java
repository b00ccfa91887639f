/*
 * Creates the view over a web view, calls the page-facing bridge method by reflection as page
 * script would, and checks that the listener gets message and action joined. It then checks the
 * script URLs the view loads. Data is wrapped in single quotes with its apostrophe escaped as an
 * HTML entity, and a call without data gets empty parentheses.
 */
package cn.zenrevik.base.uilib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipOpenWebViewTest {

    @Test
    public void thePagesNoticeReachesTheListenerAndDataGoesToThePageQuoted() throws Exception {
        VipOpenWebView view = new VipOpenWebView(RuntimeEnvironment.getApplication());
        List<String> notices = new ArrayList<>();
        view.setWebActionListener((message, action) -> notices.add(message + "/" + action));
        WebView page = (WebView) view.getView();

        Object bridge = shadowOf(page).getJavascriptInterface("KuwoInterface");
        // Reflection is needed because the bridge is reached only through the web view's shadow,
        // typed as Object.
        Method notice = bridge.getClass().getMethod("noticeAndroid", String.class, String.class);
        notice.setAccessible(true);
        notice.invoke(bridge, "paid", "close");
        assertEquals(1, notices.size());
        assertEquals("paid/close", notices.get(0));

        view.callJavascriptWithData("onPay", "it's");
        assertEquals("javascript:onPay('it&#39;s')", shadowOf(page).getLastLoadedUrl());
        view.callJavascript("refresh");
        assertEquals("javascript:refresh()", shadowOf(page).getLastLoadedUrl());
    }
}
