/*
 * Registers the "privacy" group class in the caller's map; the open class permits subclasses to
 * override loadInto.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

open class `ARouter$$Root$$librarycoreprivacy` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["privacy"] = `ARouter$$Group$$privacy`::class.java
    }
}
