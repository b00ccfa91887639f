package com.lordaren.modular.component.service.upgrade;

import com.alibaba.android.arouter.facade.template.IProvider;

import upgrade.UpdateListener;

public interface IUpgradeService extends IProvider {

    void checkUpdate();

    void setUpdateCallback(UpdateListener updateListener);

    /** Checks for a newer version, followed by the given listener. */
    default void checkAppShouldUpdate(UpdateListener updateListener) {
        setUpdateCallback(updateListener);
        checkUpdate();
    }
}
