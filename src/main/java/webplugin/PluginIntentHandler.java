package webplugin;

import android.content.Intent;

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

    /** The result of an activity that the host started for a plugin. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Hands an activity result of the host to every plugin of the engine (none without one). */
    public static void dispatchActivityResult(BrowserContext browserContext, int requestCode, int resultCode, Intent data) {
        if (browserContext != null) {
            browserContext.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The page is closing. */
    public void onDestroy() {
    }
}
