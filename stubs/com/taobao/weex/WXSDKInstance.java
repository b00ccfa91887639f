// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: an instance holds a page's context and track parameters; no
// script runs, so no module listens to events and global events reach no page.
package com.taobao.weex;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.DefaultUriAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final String instanceId = String.valueOf(IDS.incrementAndGet());
    private final Context context;
    private final Map<String, Object> userTrackParams = new HashMap<>();
    private String bundleUrl;
    private IWXRenderListener renderListener;
    private static final String NO_ENGINE = "-1";

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    /** The address of the page bundle; null until a page is rendered, which never happens here. */
    public String getBundleUrl() {
        return bundleUrl;
    }

    public Map<String, Object> getUserTrackParams() {
        return userTrackParams;
    }

    public boolean checkModuleEventRegistered(String event, Object module) {
        return false;
    }

    public void fireGlobalEventCallback(String event, Map<String, Object> params) {
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public void addUserTrackParameter(String key, Object value) {
        userTrackParams.put(key, value);
    }

    public void setTrackComponent(boolean trackComponent) {
    }

    public void setRenderContainer(RenderContainer container) {
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    /** An address as the page's rewriter gives it: the default rewriter keeps it. */
    public Uri rewriteUri(Uri uri, String type) {
        return new DefaultUriAdapter().rewrite(this, type, uri);
    }

    /** No script engine runs a page: the render listener is told, on the main thread, that rendering failed. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        final IWXRenderListener listener = renderListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onException(this, NO_ENGINE, "no Weex script engine in this build"));
        }
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        setBundleUrl(url);
        render(pageName, null, options, jsonInitData, flag);
    }

    public void fireModuleEvent(String eventName, WXModule module, Map<String, Object> params) {
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        renderListener = null;
    }
}
