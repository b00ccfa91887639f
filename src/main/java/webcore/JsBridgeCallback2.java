package webcore;

/** Takes the page's jsbridge calls that no plugin of the web view's engine answered. */
public interface JsBridgeCallback2 {

    /** A call of methodAction in module methodModule with its arguments. */
    int fromJsBridge(String methodModule, String methodAction, String methodArgs);

    /** A whole jsbridge URL; true when the host took it. */
    boolean fromFullJsBridge(String url);
}
