/*
 * Checks WebBridgeController, which takes a page's calls and passes them to plugins and to proxies
 * the host adds. Before each test the controller is bound to a recording Page through onWebCreate.
 * Calls arrive either as an action name with JSON arguments and a callback for the answer, or as a
 * Bundle whose action is answered on the page itself. The tests cover a host proxy answering
 * through the callback, unhandled calls returning false with no reply, and a host plugin's answer
 * reaching the page.
 */
package webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lordaren.lib_webbridge.api.playlet.prefetch.GetCacheDataReq;
import com.lordaren.lib_webbridge.api.playlet.prefetch.GetCacheDataRsp;
import com.lordaren.lib_webbridge.api.playlet.prefetch.PlayletPrefetchApiProxyDefault;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgeRequest;
import app.webbridge2.HostPage;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeControllerTest {

    /** A web page on platform 1 (the full plugin set) that records what the bridge answers it. */
    private static class Page implements HostPage {
        /**
         * Every JSON answer the bridge sends to the page itself lands here, in order.
         */
        final List<JSONObject> objects = new ArrayList<>();

        public void callback(JSONObject obj) { objects.add(obj); }
        public void callback(String cmd, String result) { }
        public boolean sendEvent(String event, String data) { return true; }
        public void setWindow(String layout, String alpha, String navbarMode) { }
        public void setForbidSlip(boolean forbid) { }
        public boolean dealOnBackPressedReal() { return false; }
        public String currentUrl() { return "https://example.com/page?token=1"; }
        public void finish() { }
        public Fragment getBaseFragment() { return null; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public View getKeyboardView() { return null; }
        public void attachKeyboardFragment(Fragment fragment) { }
        public void onBridgeInit() { }
        public int getPlatform() { return 1; }
    }

    private final Page page = new Page();
    private final WebBridgeController controller = new WebBridgeController();
    private final List<String> replies = new ArrayList<>();
    /**
     * Records a command answer as the command, one space and the result, so a test can split off
     * the callback name.
     */
    private final BridgeCallback recorder = new BridgeCallback() {
        public void callback(JSONObject obj) { replies.add(obj.toString()); }
        public void callback(String cmd, String result) { replies.add(cmd + " " + result); }
    };

    @Before
    public void createBridge() {
        // The page is bound before any request; JUnit builds a fresh instance per test, so each
        // test starts with a new controller and empty lists.
        controller.onWebCreate(page);
    }

    /** A page's call goes through the module's plugin to the host's proxy, and its answer back under "data". */
    @Test
    public void pageCallIsAnsweredByTheHostProxy() throws Exception {
        // The override fills a response and sends it through the request's callback target;
        // returning true tells the bridge the call was handled.
        controller.addBridgeProxy(new PlayletPrefetchApiProxyDefault() {
            @Override
            public boolean doActionGetData(BridgeRequest<GetCacheDataReq, GetCacheDataRsp> req) {
                GetCacheDataRsp rsp = new GetCacheDataRsp();
                rsp.data = "cached";
                req.callbackTarget.callback(rsp);
                return true;
            }
        });

        // The arguments name cb1 as the callback, so the reply is recorded as cb1 followed by the
        // result JSON.
        assertTrue(controller.handleInnerRequest("getData", "{\"callback\":\"cb1\"}", recorder));

        assertEquals(1, replies.size());
        assertTrue(replies.get(0).startsWith("cb1 "));
        // substring(4) drops the four characters "cb1 " to leave the result JSON; code 0 marks
        // success, and the response's data field is nested under data.
        JSONObject reply = new JSONObject(replies.get(0).substring(4));
        assertEquals(0, reply.getInt("code"));
        assertEquals("cached", reply.getJSONObject("data").getString("data"));
    }

    /** Without a host proxy the module's default declines, and an action no plugin declares is refused. */
    @Test
    public void unhandledCallsAreRefusedWithoutAnswer() {
        // isAppInstall reaches only the default proxy, which declines; noSuchAction matches no
        // plugin. Both return false, and the recorder gets nothing.
        assertFalse(controller.handleInnerRequest("isAppInstall", "{\"callback\":\"cb2\"}", recorder));
        assertFalse(controller.handleInnerRequest("noSuchAction", "{}", recorder));
        assertTrue(replies.isEmpty());
    }

    /** A host plugin answers a bundle call on the page itself (the live flag from the default proxy). */
    @Test
    public void hostPluginAnswersThePage() throws Exception {
        Bundle args = new Bundle();
        args.putString("action", "isRecordLiving");

        assertTrue(controller.handleWebViewBundle(args));

        // The first JSON the page received carries the answer under data, with the flag as the
        // string 0.
        assertEquals("0", page.objects.get(0).getJSONObject("data").getString("isRecordLiving"));
    }
}
