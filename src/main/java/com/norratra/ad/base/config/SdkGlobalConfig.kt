package com.norratra.ad.base.config

/**
 * The config server's answer: retCode 0 carries a new config (conf).
 */
class SdkGlobalConfig {
    var retCode: Int = -1
    var conf: Conf? = null

    /**
     * The config itself (content, a JSON object as text), its version and the report mark size.
     */
    class Conf {
        var content: String? = null
        var version: String? = null
        var markTicSize: Long? = null
    }
}
