package ad

import adinsert.AdBridge3

/** An ad page of the novel reader's list: the reader attaches the page's bridge before it is shown. */
interface AdBridgeCallback {
    fun attachAdapter(adapter: AdBridge3)
}
