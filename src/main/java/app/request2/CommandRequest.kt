/*
 * Wraps a command and its request bytes as a Request2 and reports outcomes to a weakly held
 * FetchListener. execute rejects commands unknown to EvvivoEnvProxy and requests made offline by
 * calling back at once with code -1. Otherwise it posts itself through WnsNetwork with
 * responseCallback. Responses and transport errors both become one onResult call. If the listener
 * has been garbage collected, results are dropped silently.
 */
package app.request2

import app.core.AppContextHolder2
import app.fetch.FetchListener
import app.aldazo.EvvivoEnvProxy
import app.netinfo.AppRuntimeUtil
import app.transport.Request2
import app.transport.RequestListener2
import app.transport.Response2
import cn.zenrevik.tingshu.lite.R
import java.lang.ref.WeakReference
import wns.client.WnsNetwork

/**
 * Command 请求
 */
class CommandRequest(
    private val cmd: String,
    subCmd: String?,
    private val requestBuffer: ByteArray,
    val listener: WeakReference<FetchListener>,
    vararg other: Any?
) : Request2(cmd, subCmd, "") {

    var extraArgs: Any? = null

    init {
        this.data = requestBuffer
        // Stores the vararg array itself. The early returns pass extraArgs, but responseCallback
        // passes other, so reassigning the public extraArgs changes only the early-return results.
        extraArgs = other
    }

    private val responseCallback = object : RequestListener2 {
        override fun onRequestResponse(request: Request2?, response: Response2?): Boolean {
            // A null response produces no callback at all.
            if (response != null) {
                listener.get()?.onResult(
                    response.getErrorCode(),
                    response.getMsg(),
                    response.getData(),
                    request?.getData(),
                    other
                )
            }
            return true
        }

        override fun onRequestError(req: Request2?, errCode: Int, errMsg: String?): Boolean {
            listener.get()?.onResult(
                errCode,
                errMsg,
                null,
                requestBuffer,
                other
            )
            return true
        }
    }

    fun execute() {
        // An unknown command fails with -1 and a null message and never reaches the network.
        if (!EvvivoEnvProxy.containsProjectName(cmd)) {
            listener.get()?.onResult(
                -1,
                null,
                null,
                requestBuffer,
                extraArgs
            )
            return
        }
        if (AppRuntimeUtil.isNetworkAvailable()) {
            WnsNetwork.senderManager.postRequest(this, responseCallback)
        } else {
            // Offline failures also use -1 but carry the localized no-network message.
            listener.get()?.onResult(
                -1,
                AppContextHolder2.getResources()
                    .getString(R.string.app_no_network),
                null,
                requestBuffer,
                extraArgs
            )
        }
    }

    /**
     * Sets timeout and returns this for chaining, as in request.setPriority(5000).execute().
     */
    fun setPriority(timeout: Int): CommandRequest {
        this.timeout = timeout
        return this
    }
}
