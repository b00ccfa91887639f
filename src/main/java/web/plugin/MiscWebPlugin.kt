package web.plugin

import app.webbridge2.BridgePlugin

/**
 * One of the web container's host plugins (WebPluginFactory adds it for platforms 1 and 7, and
 * PageWebPlugin alone for platform 2). The actions it answers are not in this tree, so it declares
 * none: the page's calls go to the other plugins, and a call none of them takes is reported
 * unsupported.
 */
class MiscWebPlugin : BridgePlugin() {
    override fun getActionSet(): Set<String> = emptySet()
}
