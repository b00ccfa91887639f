package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$lib_jalderel` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        if (routes == null) {
            return
        }
        // One group, keyed "jalderel"; the guard above ignores a null map.
        routes["jalderel"] = `ARouter$$Group$$jalderel`::class.java
    }
}
