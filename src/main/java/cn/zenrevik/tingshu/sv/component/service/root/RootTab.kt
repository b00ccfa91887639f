package cn.zenrevik.tingshu.sv.component.service.root

/**
 * The tabs of the root page; mValue is the tab's [RootTabIndex] value (its position in the bottom
 * bar, -1 for none).
 */
enum class RootTab(@JvmField val mValue: Int) {
    INVALID(RootTabIndex.INVALID),
    HOME(RootTabIndex.HOME),
    MONEY(RootTabIndex.MONEY),
    MINE(RootTabIndex.MINE);
}
