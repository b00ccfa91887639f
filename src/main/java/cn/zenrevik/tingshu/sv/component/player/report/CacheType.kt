package cn.zenrevik.tingshu.sv.component.player.report

/** Where a play's media came from, as the play report sends it (Play_isCache). */
enum class CacheType(val value: Int) {
    ONLINE(0),
}
