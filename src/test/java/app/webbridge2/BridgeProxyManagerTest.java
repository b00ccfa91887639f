/*
 * Drives a proxy manager built over a web bridge API whose methods all answer null or false, so
 * only the manager's own bookkeeping is exercised. One test installs a module's default proxy and
 * checks that it fills that module's slot and joins the lifecycle list, while a bare lifecycle
 * listener is turned away. The other test registers and unregisters page events, then runs the
 * unRegisterEventAll action through a bridge context whose event registry is this same manager, so
 * the action's answer can be compared with the manager's state.
 */
package app.webbridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lordaren.lib_webbridge.api.tme.device.DeviceProxyDefault;
import com.lordaren.lib_webbridge.api.tme.elbetix.UnRegisterEventAllRsp;
import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.proxy.ElbeTixProxyBase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webbridge.WebBridgeApi;

@RunWith(RobolectricTestRunner.class)
public class BridgeProxyManagerTest {

    /**
     * A field initialiser, so JUnit 4 builds a fresh manager for each test method; the anonymous
     * API behind it does nothing.
     */
    private final BridgeProxyManager manager = new BridgeProxyManager(new WebBridgeApi() {
        @Override
        public BridgeContext getBridge() {
            return null;
        }

        @Override
        public BridgeEventManager getEvent() {
            return null;
        }

        @Override
        public boolean handleWebEvent(String event, String args, Object obj) {
            return false;
        }

        @Override
        public boolean handleInnerRequest(String invoke, String args, BridgeCallback callback) {
            return false;
        }

        @Override
        public boolean handleRequest(String invoke, String args, String reqId) {
            return false;
        }
    });

    /** A host's proxy of a generated module replaces that module's slot and joins the lifecycle list. */
    @Test
    public void hostProxyTakesItsModuleSlot() {
        manager.reset();
        DeviceProxyDefault device = new DeviceProxyDefault() { };

        assertTrue(manager.setProxy(device));

        // setProxy placed this very instance in the device slot of the proxy holder.
        assertSame(device, manager.getTmeProxyManager().getSProxyDevice());
        assertTrue(manager.getCurrentProxyList().contains(device));
        // A listener that implements only the lifecycle interface is not accepted, so setProxy
        // returns false.
        assertFalse(manager.setProxy(new ActivityLifecycleListener() {
            public void onCreate(BridgeContext bridge) { }
            public void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) { }
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
            public void onResume(BridgeContext bridge) { }
            public void onPause(BridgeContext bridge) { }
            public void onDestroy(BridgeContext bridge) { }
        }));
    }

    /** Events reach the page only while registered; "unRegisterEventAll" answers what it dropped. */
    @Test
    public void unRegisterEventAllAnswersAndDropsTheRegistrations() {
        manager.registerEvent("onPageShow");
        manager.registerEvent("receiveMessageToWeb");
        // Unregistering one name leaves the other registered, so registration state is kept per
        // event name.
        manager.unregisterEvent("onPageShow");
        assertFalse(manager.getEventState("onPageShow"));
        assertTrue(manager.getEventState("receiveMessageToWeb"));

        // Overriding only the event registry lets the action reach this manager, while the rest of
        // the context keeps its defaults.
        BridgeContext context = new DefaultBridgeContext() {
            @Override
            public BridgeEventHandler getEventRegistry() {
                return manager;
            }
        };
        // A one-element array lets the anonymous callback store the answer; it is read right after
        // the call without waiting, so the action must answer before it returns.
        UnRegisterEventAllRsp[] answer = new UnRegisterEventAllRsp[1];
        new ElbeTixProxyBase().doActionUnRegisterEventAll(new BridgeRequest<>(context, "unRegisterEventAll",
                new DefaultRequest(), new ResultCallback<UnRegisterEventAllRsp>() {
                    @Override
                    public void callback(UnRegisterEventAllRsp result) {
                        answer[0] = result;
                    }

                    @Override
                    public void callbackErr(int code, String msg) {
                    }
                }));

        // Only receiveMessageToWeb was still registered, so the answer lists it alone and leaves
        // out the already removed onPageShow.
        assertEquals(Arrays.asList("receiveMessageToWeb"), answer[0].unRegisterEvents);
        assertFalse(manager.getEventState("receiveMessageToWeb"));
    }
}
