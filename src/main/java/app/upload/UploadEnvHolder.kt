/*
 * Process-wide AuthorityProvider slot; getEnv returns null until setEnv stores one.
 */
package app.upload

/**
 * 上传接口代理类初始化单例对象
 */
object UploadEnvHolder {
    private var env: AuthorityProvider? = null

    fun getEnv(): AuthorityProvider? = env

    fun setEnv(uploadEnv: AuthorityProvider) {
        env = uploadEnv
    }
}
