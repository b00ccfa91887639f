/*
 * Defines how a page's resources get loaded: a loader receives a page and reports a ResInfo
 * through ResInfoCallback. The shared default loader answers at once with a Local ResInfo built
 * from the page, with an empty path and version. The three ResType singletons name where a
 * resource came from, and ResInfo.isSuccess defaults to true only for the Local type.
 * JalderelPageLoaders provides the prepare and release hooks, and the default loader's init calls
 * prepare.
 */
package app.norroria

import jalderel.page.JalderelPage

/**
 * 各个端通过实现不同的Loader来控制Page的加载过程
 * @see [JalderelPage]
 */
interface JalderelPageLoader {

    /**
     * 控制KuiklyPage的加载，或加载自己的资源文件
     */
    fun loadPage(jalderelPage: JalderelPage, callback: ResInfoCallback)

    /**
     * 停止加载
     */
    fun cancel()

    /**
     * 初始化
     */
    fun init()

    companion object {
        /**
         * 获取默认的加载器
         */
        fun getDefaultLoader(): JalderelPageLoader = DEFAULT_LOADER

        /**
         * 默认的本地加载器
         */
        private val DEFAULT_LOADER = object : JalderelPageLoader {
            override fun loadPage(jalderelPage: JalderelPage, callback: ResInfoCallback) {
                // The callback runs on the caller's thread before loadPage returns, so callers
                // cannot rely on it being asynchronous.
                callback.onResInfo(ResInfo.create(jalderelPage))
            }

            override fun cancel() {
            }

            override fun init() {
                // Registers this same object through JalderelPageLoaders.prepare; cancel has
                // nothing to stop.
                JalderelPageLoaders.prepare(this)
            }
        }
    }

    /**
     * 回调接口，通知KuiklyPage加载的结果
     */
    fun interface ResInfoCallback {
        fun onResInfo(resInfo: ResInfo)
    }

    /**
     * @param resVersion 资源版本
     * @param path 加载的文件路径
     * @param assetsPath 加载的assets路径
     * @param isSuccess 加载是否成功
     * @param code 错误码
     * @param error 错误信息
     * @param progress 加载进度
     */
    data class ResInfo(
        val page: JalderelPage,
        val resType: ResType,
        val resVersion: String,
        val path: String = "",
        val assetsPath: String = "",
        val isSuccess: Boolean = resType == ResType.LocalResType,
        val progress: Int = 0,
        val code: String = "",
        val error: String = "",
        val extra: Map<String, Any> = emptyMap()
    ) {
        companion object Factory {
            fun create(
                jalderelPageType: JalderelPage,
                resType: ResType = ResType.LocalResType,
                resVersion: String = ""
            ): ResInfo {
                // Only page, type, version and the page's extra map are set, and every other field
                // keeps its default. A Local result therefore gets isSuccess true, while a Dynamic
                // or FallBack one gets false.
                return ResInfo(jalderelPageType, resType, resVersion, extra = jalderelPageType.extra)
            }
        }
    }

    /**
     * 资源类型
     */
    sealed class ResType {
        /**
         * 本地资源
         */
        object LocalResType : ResType() {
            /**
             * The data class toString of ResInfo uses this label, so it prints resType=Local.
             */
            override fun toString(): String {
                return "Local"
            }
        }

        /**
         * 动态化资源
         */
        object DynamicResType : ResType() {
            override fun toString(): String {
                return "Dynamic"
            }
        }

        /**
         * 兜底资源
         */
        object FallBackResType : ResType() {
            override fun toString(): String {
                return "FallBack"
            }
        }
    }

    /**
     * 加载器的注册与释放
     */
    object JalderelPageLoaders {

        fun prepare(loader: JalderelPageLoader) {
        }

        fun release(loader: JalderelPageLoader) {
        }

    }
}
