/*
 * Fallback BridgeContext whose getters build a brand-new object on each call instead of reaching a
 * real page. The page, event registry, bridge API and fragment it returns mostly log an error
 * under BridgeContextDefault_Err and answer false, null or an unattached Fragment. Calls stay
 * inside the fallback, because the bridge API's getBridge() returns another DefaultBridgeContext.
 */
package app.webbridge2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.json.JSONObject;

import bridgelog.BridgeLogger;

import webbridge.WebBridgeApi;

public class DefaultBridgeContext implements BridgeContext {
    @Override
    public HostPage getIWebView() {
        BridgeLogger.error("BridgeContextDefault_Err", "getIWebView: ");
        // Of the sixteen overrides, three (getPlatform, onExtendModelAdd and handleAction) defer
        // to HostPage's default methods instead of logging; the other thirteen log an error.
        return new HostPage() {
            @Override
            public int getPlatform() {
                // Whatever the HostPage default returns is what WebPluginFactory.getWebPlugins
                // reads as the page platform; a 0 there makes it fall back to
                // WebBridgeConfig.getPlatform().
                return HostPage.super.getPlatform();
            }

            @Override
            public void callback(JSONObject jsonObject) {
                BridgeLogger.error("BridgeContextDefault_Err", "callback: ");
            }

            @Override
            public void callback(String cmd, String msg) {
                BridgeLogger.error("BridgeContextDefault_Err", "callback: ");
            }

            @Override
            public void setWindow(String s, String s1, String s2) {
                BridgeLogger.error("BridgeContextDefault_Err", "setWindow: ");
            }

            @Override
            public void onExtendModelAdd() {
                HostPage.super.onExtendModelAdd();
            }

            @Override
            public void finish() {
                BridgeLogger.error("BridgeContextDefault_Err", ": finish");
            }

            @Override
            public Fragment getBaseFragment() {
                BridgeLogger.error("BridgeContextDefault_Err", "getBaseFragment: ");
                // A Fragment created here is not added to any FragmentManager, so it has no host,
                // view or context.
                return new Fragment();
            }

            @Override
            public boolean handleAction(BridgeRequest bridgeRequest) {
                return HostPage.super.handleAction(bridgeRequest);
            }

            @Override
            public void setForbidSlip(boolean b) {
                BridgeLogger.error("BridgeContextDefault_Err", "setForbidSlip: ");
            }

            @Override
            public void onBridgeInit() {
                BridgeLogger.error("BridgeContextDefault_Err", "onBridgeInit: ");
            }

            @Override
            public View getKeyboardView() {
                BridgeLogger.error("BridgeContextDefault_Err", "getKeyboardView: ");
                return null;
            }

            @Override
            public void attachKeyboardFragment(Fragment fragment) {
                BridgeLogger.error("BridgeContextDefault_Err", "attachKeyboardFragment: ");
            }

            @Override
            public Context getContext() {
                BridgeLogger.error("BridgeContextDefault_Err", "getContext: ");
                // A newly constructed Fragment has no host, so getContext() on it returns null,
                // and this method therefore returns null after logging.
                return new Fragment().getContext();
            }

            @Override
            public String currentUrl() {
                BridgeLogger.error("BridgeContextDefault_Err", "currentUrl: ");
                return null;
            }

            @Override
            public boolean sendEvent(String s, String s1) {
                BridgeLogger.error("BridgeContextDefault_Err", "sendEvent: ");
                return false;
            }

            @Override
            public boolean dealOnBackPressedReal() {
                BridgeLogger.error("BridgeContextDefault_Err", "dealOnBackPressedReal: ");
                return false;
            }
        };
    }

    @Override
    public BridgeEventHandler getEventRegistry() {
        // A new registry on each call that stores nothing: registering and unregistering both
        // return false, and getEventState is false for any name.
        return new BridgeEventHandler() {
            @Override
            public boolean registerEvent(String eventName) {
                BridgeLogger.error("BridgeContextDefault_Err", ": setEventRegister");
                return false;
            }

            @Override
            public boolean unregisterEvent(String eventName) {
                BridgeLogger.error("BridgeContextDefault_Err", ": setEventUnRegister");
                return false;
            }

            @Override
            public boolean getEventState(String eventName) {
                BridgeLogger.error("BridgeContextDefault_Err", ":getEventState ");
                return false;
            }

            @Override
            public List<String> getRegisteredEvents() {
                // Returns null rather than an empty list, and without logging, so iterating the
                // result directly throws NullPointerException.
                return null;
            }
        };
    }

    @Override
    public WebBridgeApi getLibWebBridge() {
        // A new WebBridgeApi on each call. handleInnerRequest returns false silently, while
        // handleWebEvent and handleRequest log an error and then return false.
        return new WebBridgeApi() {
            @Override
            public BridgeContext getBridge() {
                BridgeLogger.error("BridgeContextDefault_Err", "getBridgeContext: ");
                // Example: for new BridgeEventSender(ctx.getLibWebBridge(), page) with a non-null
                // page, sendEvent calls getBridge() here and gets a new DefaultBridgeContext. That
                // context's registry answers false, so the event is reported as "unregister" and
                // never reaches the page.
                return new DefaultBridgeContext();
            }

            @Override
            public BridgeEventManager getEvent() {
                BridgeLogger.error("BridgeContextDefault_Err", "getEvent: ");
                // The wrapped sender only logs, so anything the manager passes to it goes nowhere.
                return new BridgeEventManager(new EventSender() {
                    @Override
                    public void sendEvent(String s, String s1) {
                        BridgeLogger.error("BridgeContextDefault_Err", "sendEvent: ");
                    }
                });
            }

            @Override
            public boolean handleInnerRequest(String s, String s1, BridgeCallback bridgeCallback) {
                return false;
            }

            @Override
            public boolean handleWebEvent(String s, String s1, Object o) {
                BridgeLogger.error("BridgeContextDefault_Err", "sendEvent: ");
                return false;
            }

            @Override
            public boolean handleRequest(String s, String s1, String s2) {
                BridgeLogger.error("BridgeContextDefault_Err", "sendEvent: ");
                return false;
            }
        };
    }

    @Override
    public Fragment getWebViewFragment() {
        BridgeLogger.error("BridgeContextDefault_Err", "getWebViewFragment: ");
        // Like the page's getBaseFragment, this returns a new unattached Fragment each time, so
        // two calls never return the same instance.
        return new Fragment();
    }

    @Override
    public boolean sendEventToOtherWebs(String s, Object o) {
        BridgeLogger.error("BridgeContextDefault_Err", "sendEventToOtherWebs: ");
        return false;
    }
}
