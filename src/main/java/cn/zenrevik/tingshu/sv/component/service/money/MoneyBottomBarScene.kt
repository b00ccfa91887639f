package cn.zenrevik.tingshu.sv.component.service.money

/**
 * The content the bottom bar's money task belongs to.
 */
enum class MoneyBottomBarScene {
    UNKNOWN,
    Movie,
    Novel,
    Story,
}
