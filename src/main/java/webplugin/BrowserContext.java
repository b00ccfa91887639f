package webplugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin engine of one web view: it holds a plugin object per registered WebViewPlugin and
 * answers the page's "jsbridge://namespace/method?args" calls, which the web view clients hand it.
 * A call that no plugin takes goes to the host's JsBridgeCallback2. The mode (BridgeContext) lets
 * every registered plugin be called.
 */
public class BrowserContext {

    private static final String SCHEME = "jsbridge";

    private final PluginRuntime runtime;
    private final List<WebViewPlugin> plugins = new ArrayList<>();
    private final List<PluginIntentHandler> handlers = new ArrayList<>();

    public BrowserContext(BridgeContext mode, PluginRuntime runtime) {
        this.runtime = runtime;
    }

    /** Registers plugins; one whose class is no PluginIntentHandler or cannot be made is skipped. */
    public void addPlugins(WebViewPlugin... newPlugins) {
        if (newPlugins == null) {
            return;
        }
        for (WebViewPlugin plugin : newPlugins) {
            if (plugin == null || plugin.pluginClass == null
                    || !PluginIntentHandler.class.isAssignableFrom(plugin.pluginClass)) {
                continue;
            }
            try {
                PluginIntentHandler handler =
                        (PluginIntentHandler) plugin.pluginClass.getDeclaredConstructor().newInstance();
                handler.attach(runtime);
                plugins.add(plugin);
                handlers.add(handler);
            } catch (ReflectiveOperationException e) {
                // a plugin class without a public no-argument constructor is not registered
            }
        }
    }

    /**
     * A page's jsbridge URL: true when it was taken (by the host as a whole URL, by the plugin of
     * its namespace, or by the host as a module call). False for any other URL.
     */
    public boolean handleRequest(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME + "://")) {
            return false;
        }
        JsBridgeCall call = JsBridgeCall.parse(url);
        if (runtime != null && runtime.host != null && runtime.host.fromFullJsBridge(url)) {
            return true;
        }
        for (int i = 0; i < plugins.size(); i++) {
            if (plugins.get(i).namespace.equals(call.namespace)
                    && handlers.get(i).handleJsRequest(url, call.namespace, call.method, call.args)) {
                return true;
            }
        }
        if (runtime != null && runtime.host != null) {
            runtime.host.fromJsBridge(call.namespace, call.method, call.args);
            return true;
        }
        return false;
    }

    /** Hands an activity result to every plugin. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginIntentHandler handler : handlers) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Tells the plugins that the page is closing and drops them. */
    public void onDestroy() {
        for (PluginIntentHandler handler : handlers) {
            handler.onDestroy();
        }
        handlers.clear();
        plugins.clear();
    }

    /** "jsbridge://namespace/method?args": args is the decoded query ("" when there is none). */
    static final class JsBridgeCall {
        final String namespace;
        final String method;
        final String args;

        private JsBridgeCall(String namespace, String method, String args) {
            this.namespace = namespace;
            this.method = method;
            this.args = args;
        }

        static JsBridgeCall parse(String url) {
            Uri uri = Uri.parse(url);
            String namespace = uri.getHost() == null ? "" : uri.getHost();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String method = path.startsWith("/") ? path.substring(1) : path;
            String args = uri.getQuery() == null ? "" : uri.getQuery();
            return new JsBridgeCall(namespace, method, args);
        }
    }
}
