package webplugin;

/** The plugins every web view engine starts with, before the host's own (WebViewApi's list). */
public final class PluginRegistry {

    private PluginRegistry() {
    }

    /** The library brings no plugin of its own: the host's list is added after this. */
    public static WebViewPlugin[] defaultPlugin() {
        return new WebViewPlugin[0];
    }
}
