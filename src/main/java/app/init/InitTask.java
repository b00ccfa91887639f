package app.init;

import com.lordaren.initializer.base.TaskMode;

/**
 * A start-up task as the dispatcher sees it: the thread mode it runs in.
 */
public interface InitTask {

    TaskMode getTaskMode();
}
