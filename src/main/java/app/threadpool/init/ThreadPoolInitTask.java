/*
 * Startup task registered under the id common-threadpool that hands the application and a
 * configurator to c_2.b, falling back to a new ThreadPoolConfigurator when no parameter is passed.
 */
package app.threadpool.init;

import androidx.annotation.NonNull;

import com.tencent.threadpool.c_2;
import com.lordaren.initializer.annotation.Init;
import com.lordaren.initializer.base.TaskMode;

import app.dispatch.Task2;
import app.startup2.AppConfig;

@Init(
        id = "common-threadpool"
)
public class ThreadPoolInitTask extends Task2<c_2.c_3> {

    public ThreadPoolInitTask() {
    }

    @NonNull
    @Override
    public TaskMode getTaskMode() {
        return TaskMode.RunOnAsyncBlockMainThread;
    }

    @Override
    public void execute(final AppConfig appConfig, final c_2.c_3 param) {
        c_2.b(appConfig.getApplication(), param != null ? param : new ThreadPoolConfigurator());
    }
}
