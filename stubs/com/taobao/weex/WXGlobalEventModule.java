// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: the global-event module, by which the host
// names it; no page calls its methods.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

public class WXGlobalEventModule extends WXModule {
}
