/*
 * Builds ad-loading request parameters from the current login state and forwards ad report events
 * to a native ad asset. newLoadAdParamsBuilder reads the uin, open id, service key and login type
 * from the login services on each call, so the builder reflects whoever is signed in at that
 * moment. applyLoginType and levelType make the same login-manager checks, so login type and level
 * stay consistent. reportMadEvent packs its arguments into one MadReportEvent and hands it to the
 * asset.
 */
package app.ad.util

import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import app.login2.LoginServiceProvider
import login.ServiceFactories

object LoadAdParamsFactory {
    fun newLoadAdParamsBuilder(adTargets: List<String>? = null): LoadAdParams.Builder {
        // A null open id or service key becomes "", so the builder never receives null for those
        // fields.
        val builder = LoadAdParams.newBuilder()
            .sourceType(14)
            .uin(LoginServiceProvider.getLoginService().getUin().toString())
            .loginOpenId(ServiceFactories.getUserInfoManager().getOpenId() ?: "")
            .wxAppId(AppService.appService.getChannelName())
            .loginAppId(
                when {
                    // Login type zero sends the device id, login type one sends the channel name
                    // (the same value as wxAppId), and any other login sends "".
                    ServiceFactories.getLoginManager().isLoginTypeZero -> AppService.appService.getDeviceId()
                    ServiceFactories.getLoginManager().isLoginTypeOne -> AppService.appService.getChannelName()
                    else -> ""
                }
            )
            .deviceUuid(ServiceFactories.getLoginManager().getServiceKey() ?: "")
            .levelType(levelType)
            .apply { applyAdTargets(this, adTargets) }
            .apply { applyLoginType(this) }
        return builder
    }

    internal fun applyLoginType(builder: LoadAdParams.Builder): LoadAdParams.Builder {
        // The checks run in order: zero gives "qq", then one gives "weixin", then a special
        // account gives "unknown" plus custom param nord=1. If none match, no loginType is set on
        // the builder.
        if (ServiceFactories.getLoginManager().isLoginTypeZero) {
            builder.loginType("qq")
        } else if (ServiceFactories.getLoginManager().isLoginTypeOne) {
            builder.loginType("weixin")
        } else if (ServiceFactories.getLoginManager().isSpecialAccount()) {
            builder.loginType("unknown")
            builder.customParam("nord", 1)
        }
        return builder
    }

    internal fun applyAdTargets(builder: LoadAdParams.Builder, targets: List<String>?): LoadAdParams.Builder {
        return builder
    }

    /**
     * 获取 levelType：匿名状态为 0，其余为 1
     */
    val levelType: Int
        get() {
            // A special account gives 0 and every other state gives 1, which lines up with the
            // "unknown" branch in applyLoginType.
            return if (ServiceFactories.getLoginManager().isSpecialAccount()) 0 else 1
        }

    /**
     * 判断是否为预览模式
     */
    val isPreviewMode: Boolean
        get() = false

    /**
     * 广告事件上报
     *
     * @param asset           广告数据，为空时不上报
     * @param action          动作
     */
    fun reportMadEvent(
        asset: TMENativeAdAsset?,
        action: String,
        type: Int = 1,
        videoPosition: Int? = null,
        exposureTime: Int? = null,
        msg: String? = null,
        sceneId: String? = null,
        noForward: Int? = null,
        subAction: String? = null,
        completionExt: Map<String, String>? = null,
        extraMsg: String? = null,
        ignorePrevRequest: Boolean = false,
    ) {
        // Arguments are renamed on the way in: msg becomes cause, type becomes exposeType,
        // subAction becomes feedbackAction, exposureTime becomes duration, and ignorePrevRequest
        // becomes needFilterSame.
        val madEvent: MadReportEvent = MadReportEvent(
            action = action,
            cause = msg,
            exposeType = type,
            feedbackAction = subAction,
            videoPosition = videoPosition,
            duration = exposureTime,
            needFilterSame = ignorePrevRequest,
        )
        // 追加扩展字段
        madEvent.noForward = noForward
        madEvent.sceneId = sceneId
        madEvent.completionExt = completionExt
        madEvent.extraMsg = extraMsg
        asset?.onMadEvent(madEvent)
    }
}
