package app.webbridge2;

import androidx.fragment.app.Fragment;

import webbridge.WebBridgeApi;

/**
 * Gives handlers the page, the event registry, the bridge and the hosting fragment.
 */
public interface BridgeContext {

    HostPage getIWebView();

    BridgeEventHandler getEventRegistry();

    WebBridgeApi getLibWebBridge();

    Fragment getWebViewFragment();

    boolean sendEventToOtherWebs(String action, Object value); //  sendEvent给其他web

    /** The hosting fragment and page under the names commonbridge.DeviceProxyImpl reads. */
    default Fragment getFragment() {
        return getWebViewFragment();
    }

    default HostPage getPage() {
        return getIWebView();
    }

}
