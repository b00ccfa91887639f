package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_root` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        if (routes == null) {
            return
        }
        // "money" differs from "welvetec", which another root registers, so both keys
        // coexist.
        routes["money"] = `ARouter$$Group$$money`::class.java
        routes["business_root"] = `ARouter$$Group$$business_root`::class.java
    }
}
