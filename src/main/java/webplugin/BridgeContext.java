package webplugin;

/** The mode a plugin engine (BrowserContext) runs in. */
public enum BridgeContext {
    /** A web view page of the app: every registered plugin may be called. */
    DEFAULT_CONTEXT
}
