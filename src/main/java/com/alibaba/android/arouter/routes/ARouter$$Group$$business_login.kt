/*
 * Fills the business_login group with five routes: LoginActivity as an activity and four
 * login-screen fragments. Only the /business_login/login entry passes a parameter map; it maps
 * fromPage to the value 8, while every other entry passes null.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.login.ui.LoginActivity
import cn.zenrevik.tingshu.sv.business.login.ui.LoginPhoneAutoFragment
import cn.zenrevik.tingshu.sv.business.login.ui.LoginPhoneEditFragment
import cn.zenrevik.tingshu.sv.business.login.ui.LoginRecentUserFragment
import cn.zenrevik.tingshu.sv.business.login.ui.LoginWelcomeFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$business_login` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    atlas?.apply {
      put("/business_login/fragment/phone_auto", RouteMeta.build(RouteType.FRAGMENT, LoginPhoneAutoFragment::class.java, "/business_login/fragment/phone_auto", "business_login", null, -1, Int.MIN_VALUE))
      put("/business_login/fragment/phone_edit", RouteMeta.build(RouteType.FRAGMENT, LoginPhoneEditFragment::class.java, "/business_login/fragment/phone_edit", "business_login", null, -1, Int.MIN_VALUE))
      put("/business_login/fragment/welcome", RouteMeta.build(RouteType.FRAGMENT, LoginWelcomeFragment::class.java, "/business_login/fragment/welcome", "business_login", null, -1, Int.MIN_VALUE))
      // mutableMapOf builds a new one-entry map on each loadInto call, pairing the parameter name
      // fromPage with the number 8 as the paramsType argument of RouteMeta.build.
      put("/business_login/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity::class.java, "/business_login/login", "business_login", mutableMapOf("fromPage" to 8), -1, Int.MIN_VALUE))
      // This fragment's path sits under /welcome/, while the other three fragments sit under
      // /fragment/.
      put("/business_login/welcome/recent_user", RouteMeta.build(RouteType.FRAGMENT, LoginRecentUserFragment::class.java, "/business_login/welcome/recent_user", "business_login", null, -1, Int.MIN_VALUE))
    }
  }
}
