package com.norratra.ad.module.params

import com.norratra.ad.common.proxy.ProxyRegistry
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.external.TMEADManager
import com.norratra.ad.init.Params
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.operation.external.AdLoaderParams
import java.util.UUID

/**
 * The TME splash SDK's side of a load: [init] starts that SDK for the medium (once) and asks for
 * its positions' config; [toLoaderParams] gives a load's params in that SDK's form.
 */
class AdParamsHelper private constructor() {

    fun init(appId: String, params: Params) {
        if (!TMEADManager.isInited()) {
            TMEADManager.init(ProxyRegistry.instance.get(SdkEnv::class.java).getContext(), TmeAdsCore.debugMode, appId)
        }
        TMEADManager.initAdConfig(toLoaderParams(params))
    }

    fun toLoaderParams(params: Params) = AdLoaderParams(
        traceId = params.getString("trace_id").ifEmpty { UUID.randomUUID().toString() },
        channel = params.getString("channel"),
        userId = params.getString("uin").ifEmpty { TmeAdsCore.userId },
        isHotStartUp = params.getBoolean("is_hot_start"),
        sourceType = params.getInt("source_type", TmeAdsCore.sourceType),
        memberLevelType = params.getInt("member_level", TmeAdsCore.memberLevel),
        openId = params.getString("login_open_id", TmeAdsCore.loginOpenid),
        loginAppId = params.getString("login_app_id", TmeAdsCore.loginAppId),
        loginType = params.getString("login_type", TmeAdsCore.loginType),
        openUdid = TmeAdsCore.openUdid
    )

    companion object {
        val helper by lazy { AdParamsHelper() }
    }
}
