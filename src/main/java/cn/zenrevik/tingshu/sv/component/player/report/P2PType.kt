package cn.zenrevik.tingshu.sv.component.player.report

/** Whether a play used P2P, as the play report sends it (Play_enableP2P). */
enum class P2PType(val value: Int) {
    DEFAULT(0),
}
