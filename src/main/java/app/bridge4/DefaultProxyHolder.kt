/*
 * Supplies a bridge proxy whose behaviour is entirely that of NoopBridgeProxy.
 */
package app.bridge4

import bridge.NoopBridgeProxy

/**
 * 不覆盖任何方法的桥接代理，全部沿用基类的默认实现。
 */
class DefaultProxyHolder : NoopBridgeProxy() {

    companion object
}
