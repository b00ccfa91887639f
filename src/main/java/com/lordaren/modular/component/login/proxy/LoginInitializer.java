package com.lordaren.modular.component.login.proxy;

import com.lordaren.initializer.annotation.Init;
import com.lordaren.initializer.base.TaskMode;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.Task2;
import app.startup2.AppConfig;
import env.Environment2;
import env.EnvironmentHolder;
import login.core.LoginInitializer2;

/**
 * Start-up task of the login component: installs the app's login environment (the metadata) and
 * starts the login initializer, which restores the saved session and logs it in again.
 */
@Init(id = "component-login", metaInput = true)
public class LoginInitializer extends Task2<Environment2> {

    @NotNull
    @Override
    public TaskMode getTaskMode() {
        return TaskMode.RunOnAsyncThread;
    }

    @Override
    public List<String> getDependencies() {
        List<String> dependencies = new ArrayList<>();
        dependencies.add("in_mainprocess");
        return dependencies;
    }

    /** The login agent talks through the WNS client and the account store uses the user storage. */
    @Override
    public List<String> getDeclaredParents() {
        List<String> parents = new ArrayList<>();
        parents.add("common-wns");
        parents.add("common-storage");
        return parents;
    }

    @Override
    public void execute(@NotNull AppConfig config, Environment2 environment) {
        if (environment != null) {
            EnvironmentHolder.INSTANCE.setEnvironment(environment);
        }
        LoginInitializer2.initialize(config.getApplication(), true);
    }
}
