package com.lordaren.modular.component.service.config;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IConfigService extends IProvider {

    /**
     * 获取当前环境名称字符串
     */
    String getEnvironmentName();

    /**
     * @return 当前版本的名称
     */
    String getVersionName();

    /**
     * 获取 UserAgent 字符串
     *
     * @return UserAgent 字符串
     */
    String getUserAgent();

    boolean isTestEnvironment();

    /**
     * @return 当前是否为调试包
     */
    boolean isDebug();

    /** The app's QUA string (product, version and channel as the servers read them). */
    String getQua();
}
