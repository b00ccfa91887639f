/*
 * Runs one task on the current thread. It lowers the thread's priority unless the task is bound to
 * the main thread, waits for all parents, and executes the task against the dispatcher's
 * scheduler. It then logs the wait and run times and notifies dependents before reporting the task
 * finished.
 */
package app.dispatch;

import android.os.SystemClock;
import android.util.Log;

import app.modular.ModularDispatcher;

import com.lordaren.initializer.base.TaskMode;

public class TaskRunner2 implements Runnable {

  public Task2 task;
  public ModularDispatcher context;

  public TaskRunner2(Task2 task, ModularDispatcher context) {
    this.task = task;
    this.context = context;
  }

  @Override
  public void run() {

    long start = SystemClock.elapsedRealtime();

    if (task.getTaskMode() != TaskMode.RunOnMainThread) {
      // The new priority stays on this thread after run returns.
      android.os.Process.setThreadPriority(task.getPriority());
    }
    task.awaitParents();

    long youWantTime = SystemClock.elapsedRealtime();
    task.execute(context.getScheduler(), task.getMetaData());

    long endTime = SystemClock.elapsedRealtime();
    Log.i("ModularDispatcher",
        "Task[" + task.getName() + "]-" + task.getTaskMode() + " execution completed. " +
            "wait=" + (youWantTime - start) + "ms, attach=" + (endTime - youWantTime) + "ms"
    );
    context.triggerDependents(task);
    context.onTaskFinished(task);
  }
}
