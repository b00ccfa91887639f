/*
 * Wraps a message type and payload in a BridgeMessage and dispatches it through EventBus.
 */
package evvivo.loader.util

import com.tencent.kg.evvivo.loader.data.EventBus
import evvivo.bridge.BridgeMessage

class EvvivoEvents {
    companion object {
        fun dispatch(messageType: String, data: Any) {
            EventBus.dispatchMessageEvent(BridgeMessage(messageType, data))
        }
    }
}
