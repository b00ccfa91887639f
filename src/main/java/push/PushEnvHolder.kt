/*
 * Holds one process-wide PushService, which is null until setPushEnv runs; later calls overwrite
 * it.
 */
package push

/**
 * 缓存 PushService 实例
 */
object PushEnvHolder {
    private var pushEnv: PushService? = null

    fun getPushEnv(): PushService? {
        return pushEnv
    }

    fun setPushEnv(pushEnv: PushService) {
        this.pushEnv = pushEnv
    }
}
