package com.tencent.karaoke.common.silk

/**
 * 数据加载类型
 */
enum class SilkLoadType {
    /**
     * Only two kinds exist, so a when over this enum needs no else branch.
     */
    REFRESH/*刷新*/, APPEND/*追加*/


}
