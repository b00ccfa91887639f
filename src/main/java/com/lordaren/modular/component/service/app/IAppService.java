package com.lordaren.modular.component.service.app;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppService extends IProvider {

    /**
     * 获取当前渠道
     *
     * @return 渠道
     */
    String getAppChannel();

    /**
     * 获取当前 appKey
     *
     * @return appKey
     */
    String getAppKey();

}
