/*
 * Shows server-driven popups for a scene: showPopup waits until the fragment is resumed, checks a
 * per-scene request counter against a configured limit, fetches popup data on the IO dispatcher,
 * and, if the response carries a jump URL, opens it as a half-screen page and then reports an
 * exposure event. The counters live in the companion object, so every instance shares them for the
 * life of the process.
 */
package cn.zenrevik.tingshu.sv.component.pop

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import cn.zenrevik.tingshu.sv.component.service.pop.PopService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import config.wns.newCachedValue
import dj_pop_webapp.EventReportReq
import dj_pop_webapp.EventReportRsp
import dj_pop_webapp.GetPopReq
import dj_pop_webapp.GetPopRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.runtime.LifecycleDispatcher
import webapp.PopWebappMethods

/**
 * Description: 弹窗服务
 *
 */
@Route(path = "/component/pop/pop_service")
class PopServiceImpl : PopService {

    override fun init(context: Context?) {
    }

    override fun showPopup(fragment: Fragment, sceneId: Int) {
        fragment.lifecycleScope.launchWhenResumed {
            LogUtil.g("PopServiceImpl", "loadPopData: fragment = $fragment，sceneId = $sceneId")
            // With a limit of 2, the first two calls for a scene go through and the third returns
            // here without a request.
            val mShowCount = sceneShowCounts[sceneId] ?: 0
            // 请求次数达到上限时不再请求，上限为 0 表示不限制
            if (mShowCount >= mPopLayerReqCount && mPopLayerReqCount != 0) {
                return@launchWhenResumed
            }
            // The count rises before the request, so a null response or one without a jump URL
            // still uses up one of the scene's attempts.
            sceneShowCounts[sceneId] = (mShowCount + 1)
            // 请求弹窗数据
            val popRsp = getPopReq(sceneId)
            if (popRsp != null) {
                val jumpUrl = popRsp.stPopDataCustomize?.strJumpUrl
                LogUtil.g(
                    "PopServiceImpl",
                    "loadPopData: popId = ${popRsp.uPopId}, evvivoUrl = $jumpUrl, sceneId = $sceneId"
                )
                if (!jumpUrl.isNullOrEmpty()) {
                    openEvvivoPage(fragment, jumpUrl, popRsp.uPopId)
                }
            }
        }
    }

    private fun openEvvivoPage(fragment: Fragment, jumpUrl: String, popId: Long) {
        // This is a second wait for the resumed state, so if the fragment is paused during the
        // fetch, the page opens only once it resumes.
        fragment.lifecycleScope.launchWhenResumed {
            LogUtil.g("PopServiceImpl", "openEvvivoPage: fragment = $fragment, jumpUrl = $jumpUrl, popId = $popId")
            val currentActivity = LifecycleDispatcher.getInstance().currentActivity
            EvvivoService.getEvvivoService().openHalfEvvivo(currentActivity as? AppCompatActivity, jumpUrl)
            // Exposure is reported after openHalfEvvivo returns, whatever it did with the
            // activity.
            reportPopExposure(popId)
        }
    }

    private suspend fun reportPopExposure(popId: Long) {
        withContext(Dispatchers.IO) {
            val req = EventReportReq(popId)
            req.uEvent = 1 // 曝光事件
            val res = PopWebappMethods.client.send<EventReportReq, EventReportRsp>("dj.pop.webapp.event_report", req).getResponse() as EventReportRsp?
            LogUtil.g("PopServiceImpl", "reportPopExposure: popId = $popId, code = ${res?.iCode}")
        }
    }

    private suspend fun getPopReq(sceneId: Int): GetPopRsp? {
        return withContext(Dispatchers.IO) {
            val req = GetPopReq(sceneId)
            val res = PopWebappMethods.client.send<GetPopReq, GetPopRsp>("dj.pop.webapp.get_pop", req).getResponse() as GetPopRsp?
            return@withContext res
        }
    }

    companion object {
        // 每个场景已请求弹窗的次数
        private val sceneShowCounts: HashMap<Int, Int> = hashMapOf()
        /**
         * The limit comes from the kEnablePopLayerOnce switch and defaults to 0, which means
         * requests are never capped.
         */
        private val mPopLayerReqCount: Int by newCachedValue("SwitchConfig", "kEnablePopLayerOnce", 0)
    }

}
