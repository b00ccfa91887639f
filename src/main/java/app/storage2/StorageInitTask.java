/*
 * Startup task, registered as common-storage, that runs on the main thread and sets up
 * MmkvManager. It first initializes MmkvManager with the application, then installs a KeyProvider
 * whose user and app ids come from the supplied StorageInfoProvider.
 */
package app.storage2;

import com.lordaren.initializer.annotation.Init;
import com.lordaren.initializer.base.TaskMode;

import org.jetbrains.annotations.NotNull;

import app.dispatch.Task2;
import app.startup2.AppConfig;
import app.storage3.MmkvManager;

@Init(id = "common-storage", metaInput = true)
public class StorageInitTask extends Task2<StorageInfoProvider> {

    @Override
    @NotNull
    public TaskMode getTaskMode() {
        return TaskMode.RunOnMainThread;
    }

    @Override
    public void execute(AppConfig config, StorageInfoProvider storageInfoProvider) {
        MmkvManager instance = MmkvManager.INSTANCE;
        instance.initialize(config.getApplication());
        // The provider reads both keys on every call, so later changes in the StorageInfoProvider
        // are seen; either key may be null.
        instance.setProvider(new MmkvManager.KeyProvider() {
            @Override
            public String getUserId() {
                return storageInfoProvider.getFirstKey();
            }

            @Override
            public String getAppId() {
                return storageInfoProvider.getSecondKey();
            }
        });

    }
}
