/*
 * A startup task with id common-permission that runs on the main thread. It stores the Application
 * as the GlobalContext used by PermissionBaseUtil. It also hands its PermissionInterceptor input
 * to ShowGateHolder, the gate that reportPermission later calls.
 */
package app.permission2;

import com.lordaren.initializer.annotation.Init;
import com.lordaren.initializer.base.TaskMode;

import org.jetbrains.annotations.NotNull;

import app.dispatch.Task2;

import app.popup.PermissionInterceptor;

import app.startup2.AppConfig;

import app.popup.ShowGateHolder;

@Init(id = "common-permission", metaInput = true)
public class PermissionInitializer extends Task2<PermissionInterceptor> {
    @Override
    public void execute(AppConfig config, PermissionInterceptor metaInput) {
        GlobalContext.setContext(config.getApplication());
        ShowGateHolder.INSTANCE.setGate(metaInput);
    }

    @NotNull
    @Override
    public TaskMode getTaskMode() {
        return TaskMode.RunOnMainThread;
    }
}
