/*
 * Fetches the description of a single resource from the server. It builds a GetResourceByIDsReq
 * for the current user and one resource ID, sends it through the shared default WnsRequester, and
 * returns the decoded response.
 */
package cn.zenrevik.tingshu.sv.component.resprocess

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import app.number.NumberParseUtils
import cybefen.GetResourceByIDsReq
import cybefen.GetResourceByIDsRsp
import app.wns.WnsRequester
import java.util.ArrayList

object ResourceRequest {
    private val requestClient = WnsRequester.getDefault()

    /**
     * Suspends until the WNS call finishes and logs the raw result. A null return means there was
     * no response, and AnimationResourceAdapter then fails every callback waiting on this ID.
     */
    suspend fun getSingleResource(resourceId: String): GetResourceByIDsRsp? {
        val req = GetResourceByIDsReq().apply {
            uUid = AccountService.instance.userId
            vecIDs = ArrayList<Long>().apply {
                add(NumberParseUtils.parseLongOrDefault(resourceId))
            }
            uPos = 1L
        }
        val result = requestClient.send<GetResourceByIDsReq, GetResourceByIDsRsp>(
            "dj.singingad.webapp.get_by_ids",
            req
        )
        LogUtil.g("ResourceRequest", "Result:$result")
        return result.getResponse()
    }
}
