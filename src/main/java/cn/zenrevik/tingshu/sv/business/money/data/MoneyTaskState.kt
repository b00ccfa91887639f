package cn.zenrevik.tingshu.sv.business.money.data

/**
 * State of the money task shown in the hanging corner; each state's index is its
 * [MoneyTaskStateIndex] code.
 */
enum class MoneyTaskState(@MoneyTaskStateIndex val index: Int) {
    DEFAULT(MoneyTaskStateIndex.DEFAULT),
    TASK_GUIDE(MoneyTaskStateIndex.TASK_GUIDE),
    TASK_DOING(MoneyTaskStateIndex.TASK_DOING),
    TASK_COMPLETE(MoneyTaskStateIndex.TASK_COMPLETE),
    TASK_PAUSE(MoneyTaskStateIndex.TASK_PAUSE),
    TASK_RESUME(MoneyTaskStateIndex.TASK_RESUME),
}
