package cn.zenrevik.tingshu.sv.business.root.data

/**
 * State of the money task shown on the root page's bottom bar; each state's index is its
 * [MoneyTaskStateIndex] code.
 */
enum class MoneyBottomBarTaskState(@MoneyTaskStateIndex val index: Int) {
    DEFAULT(MoneyTaskStateIndex.DEFAULT),
    TASK_GUIDE(MoneyTaskStateIndex.TASK_GUIDE),
    TASK_DOING(MoneyTaskStateIndex.TASK_DOING),
    TASK_COMPLETE(MoneyTaskStateIndex.TASK_COMPLETE),
    TASK_TOAST(MoneyTaskStateIndex.TASK_TOAST),
    TASK_PAUSE(MoneyTaskStateIndex.TASK_PAUSE),
    TASK_RESUME(MoneyTaskStateIndex.TASK_RESUME),
}
