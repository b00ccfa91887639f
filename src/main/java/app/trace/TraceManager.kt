/*
 * Singleton holding a shared pending-event list, a lock and settings; trace calls getConfig, which
 * always throws IllegalStateException.
 */
package app.trace

object TraceManager {

    val pendingEvents = ArrayList<Any>()

    val lock = Any()

    val config: TraceSettings = TraceSettings()

    fun trace(
            tag: String,
            fullSample: Boolean,
            ts: Long
    ) {
        getConfig()
    }

    fun getConfig(): TraceConfig {
        throw IllegalStateException("初始化后才能获取配置")
    }

}
