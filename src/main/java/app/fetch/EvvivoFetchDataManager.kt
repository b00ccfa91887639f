/*
 * Sends a command request for each fetch call and resolves that caller's promise when the result
 * comes back. Each call takes the next id from an atomic counter and stores its promise under that
 * id. It then builds a CommandRequest from the user's uin, the payload, a weak reference to the
 * shared buffer listener and a FetchRequestWithBuffer that carries the id and start time. When a
 * result arrives, the listener reads that request back from obj[0] and builds a map with the code,
 * message, hex response and timings. It then removes the promise for that id and resolves it.
 */
package app.fetch

import com.qq.taf.jce.JceStruct
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import app.login2.LoginServiceProvider
import app.request2.CommandRequest
import app.wns.agent.JceRequestAgent
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Maps Evvivo fetch calls to command requests and resolves each caller's promise by request id.
 */
class EvvivoFetchDataManager {

    companion object {
        private const val TAG = "EvvivoFetchDataManager"
    }
    
    /**
     * Public and writable; once true, new requests are turned away, and its value is logged when a
     * result finds no stored promise.
     */
    var destroyed = false
    /**
     * Ids start at 0 and go up by one per request; past Int.MAX_VALUE the counter wraps to
     * negative values.
     */
    private val requestCounter = AtomicInteger(0)
    /**
     * An entry is added for each sent request and removed only when a result carrying its id is
     * handled.
     */
    private val promises = ConcurrentHashMap<Int, Promise>()
    /**
     * The request holds this listener only through a WeakReference, so this field is what keeps it
     * reachable while the manager lives.
     */
    private val bufferListener = BufferResultListener()
    private val jceListener = JceResultListener()
    
    fun requestDataWithBuffer(cmd: String, callerKey: String?, bufferData: ByteArray, priority: Int, promise: Promise) {
        // Returning here happens before any id is taken, so the promise is neither stored nor
        // resolved.
        if (destroyed) {
            LogUtil.error(TAG, "requestDataWithBuffer error, engine is destroyed")
            return
        }
        
        val requestId = requestCounter.getAndIncrement()
        // Stored before execute, so a result that comes back at once still finds its promise.
        promises[requestId] = promise
        
        val commandRequest = CommandRequest(
            cmd,
            LoginServiceProvider.getLoginService().getUin().toString(),
            bufferData,
            WeakReference(bufferListener),
            FetchRequestWithBuffer(cmd, bufferData, requestId)
        ).setPriority(priority)
        
        // The prefix is set only for a non-null, non-empty key; otherwise the request keeps
        // whatever prefix it has by default.
        if (!callerKey.isNullOrEmpty()) {
            commandRequest.setPrefix(callerKey)
        }
        
        commandRequest.execute()
    }
    
    private inner class BufferResultListener : FetchListener {
        override fun onResult(resultCode: Int, resultMsg: String?, response: ByteArray?, extra: ByteArray?, obj: Any?) {
            LogUtil.info(TAG, "bufferBusinessResultListener onResult resultCode = $resultCode, resultMsg = $resultMsg")
            
            // The request travels as the first element of the extra argument
            if (obj is Array<*> && obj[0] is FetchRequestWithBuffer) {
                // The type check in the condition guarantees this cast succeeds.
                val fetchRequestWithBuffer = obj[0] as FetchRequestWithBuffer
                
                val resultMap = HippyMap()
                resultMap.pushInt("code", resultCode)
                resultMap.pushString("message", resultMsg)
                
                val endTime = System.currentTimeMillis()
                // Milliseconds since the request object was built; for example, a start of 1000
                // and an end of 1250 give 250.
                val requestTimeConsumed = endTime - fetchRequestWithBuffer.startTime
                
                if (response != null) {
                    // For bytes 0x0A and 0xFF this pushes "0AFF"; when the response is null the
                    // key is left out entirely.
                    resultMap.pushString("responseBuffer", HexFormatter.toHex(response))
                }
                
                val totalTimeConsumed = System.currentTimeMillis() - fetchRequestWithBuffer.startTime
                LogUtil.info(TAG, "cmd = ${fetchRequestWithBuffer.cmd}, startTime = ${fetchRequestWithBuffer.startTime}, endTime = $endTime, requestTime = $requestTimeConsumed, totalTime = $totalTimeConsumed")
                
                // Add timing information to result map
                resultMap.pushLong("startTime", fetchRequestWithBuffer.startTime)
                resultMap.pushLong("endTime", endTime)
                resultMap.pushLong("requestTime", requestTimeConsumed)
                resultMap.pushLong("totalTime", totalTimeConsumed)
                
                // Removing rather than reading means a second result for the same id finds null
                // and only logs.
                val promise = promises.remove(fetchRequestWithBuffer.requestInt)
                if (promise != null) {
                    promise.resolve(resultMap)
                } else {
                    LogUtil.error(TAG, "promise is null， engine status = $destroyed")
                }
            } else {
                LogUtil.error(TAG, "other check fail")
            }
        }
    }
    
    private class JceResultListener : JceRequestAgent<JceStruct, JceStruct>()
}
