// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: the storage module, by which the host
// names it; no page calls its methods.
package com.taobao.weex.appfram.storage;

import com.taobao.weex.common.WXModule;

public class WXStorageModule extends WXModule {
}
