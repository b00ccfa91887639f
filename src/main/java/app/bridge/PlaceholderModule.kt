/*
 * This is a bridge module that adds nothing to BaseModule except an empty companion object.
 */
package app.bridge

import bridge.BaseModule

class PlaceholderModule : BaseModule() {
    companion object
}
