/*
 * Single-method callback that receives a BridgeMessage.
 */
package evvivo.bridge

interface MessageListener {
  fun onMessage(message: BridgeMessage)
}
