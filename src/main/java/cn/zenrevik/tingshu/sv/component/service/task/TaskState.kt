package cn.zenrevik.tingshu.sv.component.service.task

/**
 * Whether a money task is counting; each state's index is its [TaskStateIndex] code.
 */
enum class TaskState(@TaskStateIndex val index: Int) {
    DEFAULT(TaskStateIndex.DEFAULT),
    PAUSE(TaskStateIndex.PAUSE),
    RESUME(TaskStateIndex.RESUME),
}
