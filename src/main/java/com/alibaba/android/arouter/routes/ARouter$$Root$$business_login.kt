/*
 * Registers IRouteGroup classes for the "business_login" and "account" groups, writing both keys
 * into one map the caller supplies.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_login` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // A null map skips both writes.
        if (routes == null) {
            return
        }
        routes["business_login"] = `ARouter$$Group$$business_login`::class.java
        routes["account"] = `ARouter$$Group$$account`::class.java
    }
}
