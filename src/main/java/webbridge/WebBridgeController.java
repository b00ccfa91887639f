/*
 * Owns a WebEventBridge and a BridgeProxyManager for one web container, and passes web requests,
 * events and activity callbacks to the bridge. onWebCreate must run first: it creates the proxy
 * manager and bridge, loads plugins and adds the default proxy. Then, on the main thread, it
 * registers proxies from the host activity and calls the bridge's onCreate. While bridge is null,
 * each forwarding method logs a warning and returns false or nothing. onWebDestroy destroys the
 * bridge and drops the proxy manager, after which proxy additions are ignored.
 */
package webbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.webbridge2.ActivityLifecycleListener;
import app.webbridge2.BridgeCallback;
import app.webbridge2.BridgeContext;
import app.webbridge2.BridgeEventManager;
import app.webbridge2.BridgeProxyManager;
import app.webbridge2.EventSender;
import bridgecore.FragmentPluginScanner;
import app.webbridge2.HostPage;
import app.webbridge2.WebPluginFactory;

import bridgelog.BridgeLogger;
import com.lordaren.modular.common.base.util.ThreadUtil;

import com.lordaren.lib_webbridge.core.WebEventBridge;
import com.lordaren.lib_webbridge.proxy.ElbeTixProxyBase;

import java.util.List;

/**
 * web容器事件控制
 */
public class WebBridgeController implements WebBridgeApi {
    /**
     * event bridge on web page
     */
    @Nullable public WebEventBridge bridge = null;
    /**
     * Set in onWebCreate and cleared by releaseBridge; addBridgeProxy and resetBridgeProxy only
     * log and return while it is null.
     */
    public BridgeProxyManager proxyManager = null;

    public final BridgeLock lock = new BridgeLock();

    public WebBridgeController() {
        BridgeLogger.d("LibWebBridge", "on new: "+this);
    }

    /**
     * get web js event bridge
     */
    @Override
    @Deprecated
    public BridgeEventManager getEvent() {
        // With no bridge, a throwaway BridgeEventManager is returned whose sender only logs an
        // error, so callers get a usable object but any event sent through it is dropped.
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "getEvent, mWebEventBridge is null");
            return new BridgeEventManager(new EventSender() {
                @Override
                public void sendEvent(String strEvent, String data) {
                    BridgeLogger.e("LibWebBridge", "sendEvent: err "+strEvent);
                }
            });
        }
        return this.bridge.getJsBridge();
    }

    /**
     * handle web event
     */
    @Override
    public boolean handleWebEvent(String event, String args, Object data) {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "onWebPause, mWebEventBridge is null");
            return false;
        }
        return this.bridge.sendEvent(args, data);
    }

    /**
     * handle request inner web
     */
    @Override
    public boolean handleInnerRequest(String invoke, String args, BridgeCallback callback) {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "handleInnerRequest, mWebEventBridge is null");
            return false;
        }
        // Only the first argument differs between the request paths: 4 here, 1 from
        // handleEvvivoRequest, and 2 from both web view methods.
        return this.bridge.onWebBridge(4, invoke, args, callback);
    }

    /**
     * handle web request (general)
     */
    @Override
    @Deprecated
    public boolean handleRequest(String invoke, String args, String reqId) {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "onWebPause, mWebEventBridge is null");
            return false;
        }
        // Forwards args together with reqId through the bridge's sendEventJson.
        return this.bridge.sendEventJson(args, reqId);
    }

    /**
     * Returns this in every case so calls can be chained; a null manager (before onWebCreate or
     * after releaseBridge) or a null proxy is logged and ignored.
     */
    public WebBridgeController addBridgeProxy(ActivityLifecycleListener bridgeProxy) {
        if (proxyManager == null) {
            BridgeLogger.e("LibWebBridge", "addBridgeProxy: proxy manager is null,err");
            return this;
        }
        if (bridgeProxy == null) {
            BridgeLogger.e("LibWebBridge", "addBridgeProxy: bridgeProxy is null,err");
            return this;
        }
        proxyManager.setProxy(bridgeProxy);
        return this;
    }

    public boolean handleEvvivoRequest(String invoke, String args, BridgeCallback callback){
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "handleEvvivoRequest, mWebEventBridge is null");
            return false;
        }
        return this.bridge.onWebBridge(1, invoke, args,callback);
    }

    public boolean handleWebViewBundle(Bundle args) {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "handleWebViewRequest, mWebEventBridge is null");
            return false;
        }
        // args must be non-null: its "action" entry becomes the invoke name and the whole Bundle
        // is passed as the arguments, with no callback.
        String invoke = args.getString("action");
        return this.bridge.onWebBridge(2, invoke, args,null);
    }

    public boolean handleWebViewRequest(String invoke, String params) {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "handleWebViewRequest, mWebEventBridge is null");
            return false;
        }
        return this.bridge.onWebBridge(2, invoke, params, null);
    }

    public final void onWebContainerReady(@NonNull HostPage webContainer) {
        // Plugin registration needs the host fragment and its activity; without them only a
        // warning is logged, but bridge.onCreate below still runs.
        if (webContainer.getBaseFragment()==null
                || webContainer.getBaseFragment().getActivity() == null) {
            BridgeLogger.w("LibWebBridge", "No dynamic proxy in WebContainer");
        }else{
            registerPlugins(webContainer.getBaseFragment().getActivity());
        }
        if (bridge != null) {
            bridge.onCreate();
        }
    }

    private void attachLater(final HostPage webContainer) {
        // Runs onWebContainerReady from the main-thread post in onWebCreate.
        onWebContainerReady(webContainer);
    }

    /**
     * process web onRequestPermissionsResult event
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "onRequestPermissionsResult, mWebEventBridge is null");
            return;
        }
        this.bridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * process web onActivityResult event
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "onWebPause, mWebEventBridge is null");
            return;
        }
        this.bridge.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * process web onCreate event
     */
    public void onWebCreate(HostPage webContainer) {
        BridgeLogger.d("LibWebBridge", "onWebCreate: ");
        // Order matters: the proxy manager must exist before createEventBridge receives it and
        // before addDefaultProxy, which is a no-op while the manager is null. Each call replaces
        // any earlier manager and bridge.
        proxyManager = new BridgeProxyManager(this);
        bridge = createEventBridge(webContainer,proxyManager);

        webContainer.onExtendModelAdd();

        bridge.addPlugins(WebPluginFactory.getWebPlugins(webContainer));
        bridge.onRegister();

        addDefaultProxy();

        webContainer.onBridgeInit();

        // onWebContainerReady always runs on the main thread: directly when already there,
        // otherwise posted, in which case it runs after onWebCreate has returned.
        if (ThreadUtil.isMainThread()) {
            this.onWebContainerReady(webContainer);
        } else {
            ThreadUtil.runOnMainThread(()
                    -> this.attachLater(webContainer));
        }
    }

    /**
     * process web onDestroy event
     */
    public void onWebDestroy() {
        // The bridge is destroyed first, then releaseBridge resets and drops only the proxy
        // manager; the bridge field keeps its reference.
        if (this.bridge !=null) {
            this.bridge.onDestroy2();
        }
        this.releaseBridge();
    }

    /**
     * process web onPause event
     */
    public void onWebPause() {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "onWebPause, mWebEventBridge is null");
            return;
        }
        this.bridge.onPause2();
    }

    /**
     * process web onResume event
     */
    public void onWebResume() {
        if (this.bridge == null) {
            BridgeLogger.w("LibWebBridge", "onWebPause, mWebEventBridge is null");
            return;
        }
        this.bridge.onResume2();
    }

    public final void registerPlugins(@NonNull Activity activity) {
        // Only a FragmentActivity is scanned; each plugin found goes through addBridgeProxy, so it
        // is added only while the proxy manager exists, and a null or empty list adds nothing.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity)activity;
            List<ActivityLifecycleListener> plugins =
                    FragmentPluginScanner.collectPlugins(fragmentActivity);
            if (plugins != null
                    && plugins.size() > 0) {
                for (ActivityLifecycleListener plugin : plugins) {
                    BridgeLogger.d("LibWebBridge", "#web plugin:" + plugin.getClass().getName());
                    this.addBridgeProxy(plugin);
                }
            }
        }
    }

    /**
     * May be null before onWebCreate; otherwise it is the same WebEventBridge held in the bridge
     * field.
     */
    @Nullable
    @Override
    public BridgeContext getBridge() {
        return bridge;
    }

    public static class BridgeLock {

    }

    public final void releaseBridge(){
        BridgeLogger.d("LibWebBridge", "releaseBridge:");
        // reset runs on the old manager before the field is nulled; a second call finds null and
        // only logs.
        if (this.proxyManager != null) {
            this.proxyManager.reset();
        }
        proxyManager = null;
    }

    /**
     * Same guards and chaining as addBridgeProxy, but hands the proxy to resetProxy instead of
     * setProxy.
     */
    public WebBridgeController resetBridgeProxy(ActivityLifecycleListener bridgeProxy) {
        if (proxyManager == null) {
            BridgeLogger.e("LibWebBridge", "resetBridgeProxy: proxy manager is null,err");
            return this;
        }
        if (bridgeProxy == null) {
            BridgeLogger.e("LibWebBridge", "resetBridgeProxy: bridgeProxy is null,err");
            return this;
        }
        proxyManager.resetProxy(bridgeProxy);
        return this;
    }

    public final void addDefaultProxy() {
        // Adds a new ElbeTixProxyBase on every call; onWebCreate calls it after the manager
        // exists.
        addBridgeProxy(new ElbeTixProxyBase());
    }

    /**
     * Public and non-final, so a subclass may override it to supply another bridge; onWebCreate
     * uses the result directly and calls addPlugins on it.
     */
    public WebEventBridge createEventBridge(HostPage webContainer, BridgeProxyManager proxyManager) {
        return new WebEventBridge(this, webContainer,proxyManager);
    }
}
