/*
 * Fetches the money-task info for the current user in a given hanging-corner scene. It builds a
 * query request, sends it through one shared WnsRequester and returns the task from the response.
 */
package cn.zenrevik.tingshu.sv.component.service.task

import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import com.tencent.component.utils.LogUtil
import evviza.DJTaskInfo
import evviza.QueryTaskInfoReq
import evviza.QueryTaskInfoRsp
import app.wns.WnsRequester

object MoneyTaskRequest {
    /**
     * Obtained once when the object is first initialised and reused by every call.
     */
    private val taskClient: WnsRequester = WnsRequester.getDefault()

    /**
     * Suspending, so it must run in a coroutine. The scene only affects eScene, and the user id is
     * read fresh on each call.
     */
    suspend fun loadMoneyTaskInfo(scene: HangingCornerScene): DJTaskInfo? {
        val req = QueryTaskInfoReq().apply {
            lUid = AccountService.instance.userId
            // Novel scenes map to 1, story reader to 2, anything else to 0
            eScene = when (scene) {
                HangingCornerScene.StoryReader -> 2
                HangingCornerScene.NovelReader, HangingCornerScene.NovelDetail -> 1
                else -> 0
            }
        }

        val result = taskClient.send<QueryTaskInfoReq, QueryTaskInfoRsp>(
            "dj.dj_task.webapp.query_task_info",
            req,
        )
        LogUtil.g("MoneyTaskRequest", "Result:$result")
        // Returns null when getResponse() gives null or the response holds no stDJTask.
        return result.getResponse()?.stDJTask
    }
}
