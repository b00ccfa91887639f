package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

open class `ARouter$$Root$$librarycorehippy` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        // "evvivoComponent" is distinct from the "evvivo" and "evvivoModule" keys another root
        // registers.
        routes["evvivoComponent"] = `ARouter$$Group$$evvivoComponent`::class.java
    }
}
