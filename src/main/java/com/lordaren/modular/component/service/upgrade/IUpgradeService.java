package com.lordaren.modular.component.service.upgrade;

import com.alibaba.android.arouter.facade.template.IProvider;

import upgrade.UpdateListener;

public interface IUpgradeService extends IProvider {

    void checkUpdate();

    void setUpdateCallback(UpdateListener updateListener);
}
