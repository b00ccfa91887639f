/*
 * Sends a collect or uncollect request for a novel and returns whether it succeeded. Story-scene
 * readers are handed to NovelCollectManager.requestStoryCollect. Every other scene needs a
 * NovelDetail. That detail goes to applyDetailCollect before any network call. The server's result
 * then goes to reportCollect, and its answer becomes the return value.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.collect

import cn.zenrevik.tingshu.sv.business.novel.NovelRequester
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import com.tencent.component.utils.LogUtil
import novel.NovelDetail
import obtavex.OpCollectReq
import obtavex.OpCollectRsp
import com.lordaren.modular.common.base.util.ToastUtil

private const val TAG = "NovelCollectRepository"

/**
 * 请求收藏
 * @return 是否成功
 */
internal suspend fun requestCollectResult(
    readerScene: ReaderScene,
    readerId: String,
    requestCollected: Boolean,
    scene: NovelCollectManager.Scenes,
    detailModel: NovelDetail?,
): Boolean {
    val isCollected = requestCollected

    // The Story scene returns here, so detailModel is never read for it.
    if (readerScene == ReaderScene.Story) {
        return NovelCollectManager.requestStoryCollect(
            readerId, isCollected, scene
        )
    }

    // 需要有详情信息
    val detail = detailModel ?: return false

    NovelCollectManager.applyDetailCollect(detail, isCollected, scene)

    val storyId = detail.id

    // requestCollected true maps to op type 1 and false maps to 2.
    val opType = if (isCollected) 1 else 2
    // Detail sends "3" and Reader sends "4"; any other scene sends "-1".
    val strFrom = when (scene) {
        NovelCollectManager.Scenes.Detail -> "3"
        NovelCollectManager.Scenes.Reader -> "4"
        else -> "-1"
    }
    val reqPb = OpCollectReq(storyId, opType).apply {
        this.strFrom = strFrom
    }
    val jceResult = NovelRequester.send<OpCollectReq, OpCollectRsp>("dj.novel.webapp.op_collect", reqPb)
    LogUtil.g(TAG, "requestCollect: opType = $opType, jceResult = $jceResult")
    val rsp = jceResult.getResponse()
    // With no response, the request's message is shown as a toast and false is returned.
    // reportCollect is not called, but applyDetailCollect has already run.
    if (rsp == null) {
        LogUtil.l(TAG, "RequestError:$jceResult")
        ToastUtil.show(jceResult.mMessage)
        return false
    }
    LogUtil.g(TAG, "requestCollect: IResult = ${rsp.IResult}")
    // isCollected is read back from the request's op type, so opType 1 gives true and 2 gives
    // false.
    return NovelCollectManager.reportCollect(
        storyId = storyId,
        isCollected = reqPb.IOpType == 1,
        result = rsp.IResult
    )
}
