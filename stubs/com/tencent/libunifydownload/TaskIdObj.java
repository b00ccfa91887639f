// Stand-in for the unified download SDK's task id holder (com.tencent.libunifydownload.TaskIdObj):
// the native library writes the new task's id into it.
package com.tencent.libunifydownload;

public class TaskIdObj {
    public long taskId;

    public long getTaskId() {
        return taskId;
    }
}
