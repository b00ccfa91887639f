/*
 * Scrolls the view behind a KwWebView twice and checks that the scroll callback gets the newest y
 * together with the previous one as oldY: scrolling to 40 and then to 90 leaves y at 90 and oldY
 * at 40.
 */
package cn.zenrevik.tingshuweb.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KwWebViewTest {

    @Test
    public void scrollingThePageReachesTheScrollListener() {
        KwWebView webView = new KwWebView(RuntimeEnvironment.getApplication());
        // An array holds the last y and oldY, because the lambda cannot assign to local variables.
        int[] last = new int[2];
        webView.setScrollCallback((x, y, oldX, oldY) -> {
            last[0] = y;
            last[1] = oldY;
        });

        webView.getView().scrollTo(0, 40);
        webView.getView().scrollTo(0, 90);

        assertEquals(90, last[0]);
        assertEquals(40, last[1]);
    }
}
