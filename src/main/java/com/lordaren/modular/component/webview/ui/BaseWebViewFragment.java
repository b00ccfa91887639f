/*
 * Base web view fragment whose only behaviour is reporting "BaseWebViewFragment" as its page name.
 */
package com.lordaren.modular.component.webview.ui;

import com.lordaren.modular.component.framework.ui.BaseFragment;

public class BaseWebViewFragment extends BaseFragment {
    @Override
    public String getPageName() {
        return "BaseWebViewFragment";
    }
}
