package webplugin;

/**
 * A web view plugin: BrowserContext makes one per registered WebViewPlugin (its pluginClass) and
 * hands it the page's jsbridge calls of its namespace.
 */
public abstract class PluginIntentHandler {

    private PluginRuntime runtime;

    final void attach(PluginRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * A page call "jsbridge://pkgName/method?args" of this plugin's namespace, with url the whole
     * call. True when the plugin took it.
     */
    public boolean handleJsRequest(String url, String pkgName, String method, String... args) {
        return false;
    }

    /** Calls the page's function with the given arguments (JavaScript expressions). */
    public void callJs(String function, String... args) {
        if (runtime == null || runtime.webView == null || function == null || function.isEmpty()) {
            return;
        }
        StringBuilder script = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            script.append(args[i]);
        }
        runtime.webView.loadUrl(script.append(')').toString());
    }

    /** The page is closing. */
    public void onDestroy() {
    }
}
