/*
 * Fills the caller's path-keyed map with the six routes of the business_system_settings group: an
 * about activity, a settings container activity and fragment, a cache entry and two providers.
 * Every key is distinct, so the order of the put calls does not change the final map, and a null
 * map registers nothing.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.system.settings.SystemSettingsActivity
import cn.zenrevik.tingshu.sv.business.system.settings.SystemSettingsFragment
import cn.zenrevik.tingshu.sv.business.system.settings.SystemSettingsServiceImpl
import cn.zenrevik.tingshu.sv.business.system.settings.about.AboutUsActivity
import cn.zenrevik.tingshu.sv.business.system.settings.cache.ClearCacheDialog
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import policy.PolicyRedDot

public class `ARouter$$Group$$business_system_settings` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/business_system_settings/about/activity", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity::class.java, "/business_system_settings/about/activity", "business_system_settings", null, -1, -2147483648))
        // ClearCacheDialog is registered as a FRAGMENT route under a "cache/fragment" path, so it
        // is reached through the same route kind as the settings fragment.
        atlas.put("/business_system_settings/cache/fragment", RouteMeta.build(RouteType.FRAGMENT, ClearCacheDialog::class.java, "/business_system_settings/cache/fragment", "business_system_settings", null, -1, -2147483648))
        atlas.put("/business_system_settings/container/activity", RouteMeta.build(RouteType.ACTIVITY, SystemSettingsActivity::class.java, "/business_system_settings/container/activity", "business_system_settings", null, -1, -2147483648))
        atlas.put("/business_system_settings/container/fragment", RouteMeta.build(RouteType.FRAGMENT, SystemSettingsFragment::class.java, "/business_system_settings/container/fragment", "business_system_settings", null, -1, -2147483648))
        // PolicyRedDot comes from the policy package, outside this group's own package tree, yet
        // its route path and group both place it in business_system_settings.
        atlas.put("/business_system_settings/policy_service", RouteMeta.build(RouteType.PROVIDER, PolicyRedDot::class.java, "/business_system_settings/policy_service", "business_system_settings", null, -1, -2147483648))
        atlas.put("/business_system_settings/settings/service", RouteMeta.build(RouteType.PROVIDER, SystemSettingsServiceImpl::class.java, "/business_system_settings/settings/service", "business_system_settings", null, -1, -2147483648))
    }
}
