package webplugin;

/**
 * Describes one web view plugin: the class that handles its calls, the namespace the page calls it
 * by, a description and a version.
 */
public class WebViewPlugin {

    public final Class<?> pluginClass;
    public final String namespace;
    public final String description;
    public final String version;

    public WebViewPlugin(Class<?> pluginClass, String namespace, String description, String version) {
        this.pluginClass = pluginClass;
        this.namespace = namespace;
        this.description = description;
        this.version = version;
    }
}
