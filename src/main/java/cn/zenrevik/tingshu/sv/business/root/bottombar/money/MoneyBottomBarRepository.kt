/*
 * Fetches the money bottom bar's entry info from the server. load builds a QueryEntryInfoReq from
 * the current account's user id and a numeric id for the scene, then sends it through the shared
 * default WnsRequester.
 */
package cn.zenrevik.tingshu.sv.business.root.bottombar.money

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarScene
import com.tencent.component.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import selrano.QueryEntryInfoReq
import selrano.QueryEntryInfoRsp
import app.wns.WnsRequester

class MoneyBottomBarRepository(private val mCoroutineScope: CoroutineScope) {
    private val requestClient: WnsRequester = WnsRequester.getDefault()

    suspend fun load(scene: MoneyBottomBarScene): QueryEntryInfoRsp? {
        LogUtil.i(TAG, "load: scene = $scene")
        val req = QueryEntryInfoReq().apply {
            // The user id is read on every call, so each request carries whichever account is
            // signed in at that moment.
            lUid = AccountService.instance.userId
            // Server scene ids: 1 for novels, 2 for stories, 0 otherwise
            eScene = if (scene == MoneyBottomBarScene.Novel) 1 else
                if (scene == MoneyBottomBarScene.Story) 2 else 0
        }
        val result =
            requestClient.send<QueryEntryInfoReq, QueryEntryInfoRsp>("dj.welfare_center.webapp.query_entry_info", req)
        LogUtil.i(TAG, "Result:$result")
        // The whole result is logged before its response is unwrapped, and that response may be
        // null.
        return result.getResponse()
    }

    companion object {
        private const val TAG = "MoneyBottomBarRepository"
    }
}
