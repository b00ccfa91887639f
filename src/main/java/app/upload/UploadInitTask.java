/*
 * A startup task registered as "component-upload" that runs on the main thread. It stores the
 * AuthorityProvider it receives in UploadEnvHolder, which ImagePickHelper's camera starters read
 * on API 24 and later.
 */
package app.upload;

import com.lordaren.initializer.annotation.Init;
import com.lordaren.initializer.base.TaskMode;

import org.jetbrains.annotations.NotNull;

import app.dispatch.Task2;
import app.startup2.AppConfig;

/**
 *  这个是用来做init的
 */
@Init(id = "component-upload")
public class UploadInitTask extends Task2<AuthorityProvider> {

    @Override
    public void execute(@NotNull AppConfig appConfig, AuthorityProvider event) {
        AuthorityProvider p;
        // A null event falls back to FileProviderAuthority, so UploadEnvHolder always receives a
        // non-null provider.
        if (event == null) {
            p = new FileProviderAuthority();
        } else {
            p = event;
        }
        UploadEnvHolder.INSTANCE.setEnv(p);
    }

    @Override
    @NotNull
    public TaskMode getTaskMode() {
        return TaskMode.RunOnMainThread;
    }

}
