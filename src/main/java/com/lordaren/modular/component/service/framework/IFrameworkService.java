package com.lordaren.modular.component.service.framework;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 框架相关的辅助工具
 */
public interface IFrameworkService extends IProvider {


}
