package style

/**
 * The global style of the SDK screens that the host app may set once (see AppGlobals.globalStyle).
 */
open class GlobalStyle
