/*
 * Answers bridge requests for prefetched data identified by fid and url. When PreDataManager
 * already holds a result, the reply is sent at once with the bytes hex-encoded. Otherwise the
 * request is parked in pendingRequests and dataCallback is registered with
 * EvvivoPreFetchDataAdapter; a later notification removes the entry by fid, checks its url and
 * replies. The observer is removed whenever a notification leaves the map empty, by a 60-second
 * timer if nothing is pending then, and in onDestroy, which also drops all pending requests and
 * cancels the timer.
 */
package cn.zenrevik.tingshu.sv.business.evvivo.prefetch

import app.webbridge2.BridgeContext
import app.webbridge2.BridgeRequest
import com.tencent.component.utils.LogUtil
import com.lordaren.lib_webbridge.api.playlet.prefetch.GetCacheDataReq
import com.lordaren.lib_webbridge.api.playlet.prefetch.GetCacheDataRsp
import com.lordaren.lib_webbridge.api.playlet.prefetch.PlayletPrefetchApiProxyDefault
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.HexCodec
import app.evvivo.predata.PreDataManager
import app.evvivo.predata.PreRequest
import app.evvivo.predata.ResponseListener

internal class PrefetchApiImpl : PlayletPrefetchApiProxyDefault() {

    companion object {
        private const val TAG = "PrefetchApiImpl"
    }

    //存储请求pending的数据, key为 fid
    private val pendingRequests = ConcurrentHashMap<String, BridgeRequest<GetCacheDataReq, GetCacheDataRsp>>()
    /**
     * While this is non-null, parking further requests starts no new timer.
     */
    private var cleanupJob: Job? = null

    /**
     * Returns true on every path; the reply always goes through callbackTarget, either now or
     * later from dataCallback.
     */
    override fun doActionGetData(requestPromise: BridgeRequest<GetCacheDataReq, GetCacheDataRsp>?): Boolean {
        val req = requestPromise?.value
        val rsp = GetCacheDataRsp()
        // A missing fid or url gets subcode -1 and an immediate reply; if requestPromise itself is
        // null, nobody is called back.
        if (req?.fid == null || req.url == null) {
            rsp.subcode = -1
            LogUtil.b(TAG, "error req data is null!")
            requestPromise?.callbackTarget?.callback(rsp)
            return true
        }

        val preData = PreDataManager.getCachedData(req.url, req.fid, "")
        rsp.fid = req.fid
        rsp.cmd = ""
        LogUtil.g(TAG, "start to prefetch,fid:${req.fid}")
        //判断数据是否已经在缓存, 如果有, 则直接返回
        if (preData != null) {
            // The cached resultCode becomes the subcode even when there are no bytes, in which
            // case data stays unset.
            rsp.subcode = preData.resultCode.toLong()
            preData.data?.let { data -> rsp.data = HexCodec.encodeHex(data) }
            LogUtil.g(TAG, "prefetch success,fid:${req.fid},request:$requestPromise")
            requestPromise?.callbackTarget?.callback(rsp)
            return true
        }

        LogUtil.g(TAG, "prefetch do not get data,wait data back,fid:${req.fid},request:$requestPromise")
        //此时, 表示数据还没请求完成, 需要等待
        requestPromise?.let { pendingRequests.put(req.fid, it) }
        //注册一个数据回调
        EvvivoPreFetchDataAdapter.addObserver(dataCallback)
        //创建一个延迟任务, 60秒后解注册数据回调
        if (cleanupJob == null) {
            // One timer at a time. After 60 seconds the observer is removed if no requests are
            // still pending.
            cleanupJob = GlobalScope.launch(Dispatchers.IO) {
                delay(60_000)
                // Cleared before the check so that the next parked request can start a fresh
                // timer.
                cleanupJob = null
                // If requests are still waiting, the observer stays and is removed only once a
                // notification empties the map, or by onDestroy.
                if (pendingRequests.isEmpty()) {
                    unregisterDataCallback()
                }
            }
        }
        return true
    }

    /**
     * 收到数据通知时, 根据 URL 和 fid 找到对应的请求, 并且回复该请求
     */
    private val dataCallback = object : ResponseListener {
        // Invoked for each notification while registered, including ones for fids that were never
        // parked here.
        override fun onResponse(
            request: PreRequest?,
            data: ByteArray?,
            errorCode: Int,
            message: String?
        ) {
            LogUtil.l(TAG, "on data response,url:${request?.requestId}，fid:${request?.fid},errorCode:$errorCode,message:$message")
            // A null request answers nobody and only unregisters if nothing is waiting.
            if (request == null) {
                if (pendingRequests.isEmpty()) {
                    //处理完数据，移除这个观察者
                    unregisterDataCallback()
                }

                return
            }
            val reqFid = request.fid
            // Removing before replying means each parked request is answered at most once, even if
            // the data arrives twice.
            val pendingReq = pendingRequests.remove(reqFid)
            if (pendingReq == null) {
                LogUtil.b(TAG, "get fid:$reqFid request promise failed!!")
                if (pendingRequests.isEmpty()) {
                    //处理完数据，移除这个观察者
                    unregisterDataCallback()
                }

                return
            }

            val reqUrl = pendingReq.value?.url
            val rsp = GetCacheDataRsp()
            // The entry was found by request.fid, so the url comparison decides; on a mismatch the
            // reply is -2 and the entry is already gone.
            if (request.requestId == reqUrl && request.fid == reqFid) {
                // errorCode 0 with null data falls to the else branch, giving subcode 0 and no
                // data.
                if (errorCode == 0 && data != null) {
                    LogUtil.g(TAG, "get data success")

                    val hex = HexCodec.encodeHex(data)
                    rsp.subcode = 0L
                    rsp.data = hex
                } else {
                    LogUtil.g(TAG, "get data failed")
                    rsp.subcode = errorCode.toLong()
                }
                LogUtil.g(TAG, "success resolve get data")
            } else {
                LogUtil.b(
                    TAG, """url or fid not equal, info url:${'$'}${request.requestId}
                                       request url:$reqUrl
                                       """
                )
                rsp.subcode = -2
            }
            pendingReq.callbackTarget.callback(rsp)
            if (pendingRequests.isEmpty()) {
                //处理完数据，移除这个观察者
                unregisterDataCallback()
            }
        }

    }

    /**
     * Unregistering first stops notifications from reaching a map that is being cleared; parked
     * requests get no reply.
     */
    override fun onDestroy(context: BridgeContext?) {
        //移除监听
        unregisterDataCallback()
        //清理请求
        pendingRequests.clear()
        cleanupJob?.cancel()
        cleanupJob = null
    }


    private fun unregisterDataCallback() {
        EvvivoPreFetchDataAdapter.removeObserver(dataCallback)
    }

    /**
     * These lifecycle hooks do nothing; all cleanup happens in onDestroy.
     */
    override fun onCreate(context: BridgeContext?) {

    }

    override fun onResume(context: BridgeContext?) {

    }

    override fun onPause(context: BridgeContext?) {

    }
}
