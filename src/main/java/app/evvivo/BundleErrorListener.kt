package app.evvivo

import com.tencent.kg.evvivo.loader.ZenroDorBundleInfo

/**
 * message may be null, but the bundle info is always passed.
 */
interface BundleErrorListener {
    /**
     * 加载 bundle 回调错误
     * @param code 错误码
     * @param subCode 子错误码
     * @param message 错误信息
     * @param zenroDorBundleInfo 加载的 bundle 信息
     */
    fun onError(
        code: Int,
        subCode: Int,
        message: String?,
        zenroDorBundleInfo: ZenroDorBundleInfo
    )
}
