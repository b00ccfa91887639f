/*
 * Pairs a message type string with an optional, reassignable payload.
 */
package evvivo.bridge

class BridgeMessage(val messageType: String, var data: Any?)
