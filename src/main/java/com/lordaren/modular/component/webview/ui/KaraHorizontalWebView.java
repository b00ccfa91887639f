/*
 * Registers the KaraWebView page under the route that the landscape container activity starts.
 */
package com.lordaren.modular.component.webview.ui;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/webview/openHorizontalFragmentPage")
public class KaraHorizontalWebView extends KaraWebView {
}
