/*
 * Sends a collect or uncollect request for a story to the story endpoint. It returns
 * reportCollect's verdict on the server result. Unlike the novel path, it needs no detail model,
 * only a non-null story id.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.collect

import cn.zenrevik.tingshu.sv.business.novel.NovelRequester
import com.tencent.component.utils.LogUtil
import peltetia.OpCollectReq
import peltetia.OpCollectRsp
import com.lordaren.modular.common.base.util.ToastUtil

private const val TAG = "NovelCollectRepository"

/**
 * 请求收藏
 * @return 是否成功
 */
internal suspend fun requestStoryCollectResult(
    storyId: String?,
    requestCollected: Boolean,
    scene: NovelCollectManager.Scenes,
): Boolean {
    // A null id fails at once, with no request and no toast.
    if (storyId == null) return false

    val opType = if (requestCollected) 1 else 2
    // Only the Reader scene has its own code here, "3"; every other scene sends "-1".
    val strFrom = when (scene) {
        NovelCollectManager.Scenes.Reader -> "3"
        else -> "-1"
    }
    val reqPb = OpCollectReq(storyId, opType).apply {
        this.strFrom = strFrom
    }
    val jceResult = NovelRequester.send<OpCollectReq, OpCollectRsp>("dj.story.webapp.op_collect", reqPb)
    LogUtil.g(TAG, "requestStoryCollect: opType = $opType, jceResult = $jceResult")
    val rsp = jceResult.getResponse()
    // With no response, the request's message is toasted and reportCollect is skipped.
    if (rsp == null) {
        LogUtil.l(TAG, "RequestError:$jceResult")
        ToastUtil.show(jceResult.mMessage)
        return false
    }
    LogUtil.g(TAG, "requestStoryCollect: IResult = ${rsp.IResult}")
    return NovelCollectManager.reportCollect(
        storyId = storyId,
        isCollected = reqPb.IOpType == 1,
        result = rsp.IResult
    )
}
