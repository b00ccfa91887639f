package player.util

import config.wns.wnsOfCacheString

/**
 * Device facts the player's format choice depends on: the phone models on which a format error does
 * not drop the failing format (their decoders report errors that retrying the same format gets
 * past).
 */
class DensityUtil private constructor() {

    /**
     * 设备型号黑名单，配置项 StringConfig / Play_ModelBlackList，型号以逗号分隔
     */
    private val mModelBlackList by wnsOfCacheString("StringConfig", "Play_ModelBlackList", "")

    val modelBlackList: List<String>
        get() = mModelBlackList.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    companion object {
        val instance: DensityUtil by lazy { DensityUtil() }
    }
}
