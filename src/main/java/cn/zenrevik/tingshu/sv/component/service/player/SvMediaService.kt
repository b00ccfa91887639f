package cn.zenrevik.tingshu.sv.component.service.player

import com.alibaba.android.arouter.facade.template.IProvider
import config.wns.newCachedValue
import moneytask.HangingCornerHost
import router.Router

interface SvMediaService: IProvider,HangingCornerHost {
    /**
     * 上报播放进度
     *
     * @param modId 模块id
     * @param unitId 分段id
     * @param progressMs 单位 毫秒
     * @param sessionId 会话id
     * @param spId 专辑id
     * @param markTime 播放进度补齐方式
     */
    fun reportPlayProgress(
        modId: Long,
        unitId: Long,
        progressMs: Int,
        sessionId: Int,
        spId: String?,
        markTime: Int
    )

    /**
     * 设置缓存开关
     * @param type 缓存类型
     * @param enable 是否开启
     */
    fun setCacheEnabled(type: Int, enable: Boolean)

    fun reportPlayStatus(
        modId: Long,
        unitId: Long,
        progressMs: Int,
        sessionId: Int,
        spId: String?,
        type:Int
    )

    companion object {
        fun getService(): SvMediaService {
            // A plain cast, so a missing or mismatched route throws.
            return Router.getInstance().build("/player/sv_service").navigation() as SvMediaService
        }

        // Left public so code outside this companion can reach the config holder itself, not just
        // the flag.
        val enableDeleteExoTempCacheConfig = newCachedValue("SwitchConfig", "enableDeleteExoTempCache", false)

        // Delegated, so every read goes through enableDeleteExoTempCacheConfig instead of a copy
        // taken once.
        private val wnsEnableDeleteExoTempCache by enableDeleteExoTempCacheConfig

        /**
         * 是否启用删除ExoPlayer临时文件
         */
        fun isDeleteExoTempCacheEnabled(): Boolean {
            // Reads the delegated property on each call.
            return wnsEnableDeleteExoTempCache
        }
    }
}
