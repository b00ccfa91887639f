/*
 * Provider for web view features that declares no methods of its own.
 */
package com.lordaren.modular.component.service.webview;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWebViewService extends IProvider {
}
