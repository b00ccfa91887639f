/*
 * Keeps one debug string for the webview module in a private preference file, caching it in
 * memory.
 */
package com.lordaren.modular.component.webview.config

import android.content.Context
import android.content.SharedPreferences
import com.tencent.base.Global

object WebviewDebugSharePreferencesManager {
	val webviewDebugConfigSP : SharedPreferences by lazy {
		Global.getSharedPreferences("WEBVIEW_DEBUG_CONFIG_SP", Context.MODE_PRIVATE)
	}

	/**
	 * Read once when the object initializes, which forces the lazy preferences; the setter writes
	 * back asynchronously.
	 */
	var webviewModuleInfo: String = webviewDebugConfigSP.getString("webview_module_info", "http://www.baidu.com")!!
		set(url) {
			field = url
			webviewDebugConfigSP.edit().putString("webview_module_info", url).apply()
		}
}
