/*
 * Sends a command with a binary payload over the network and reports each outcome to a weakly held
 * listener through onResult. execute first checks whether the command may be handled, then whether
 * a network is available. Only then does it post the request, with an internal listener that
 * forwards the server's error code, message and data.
 */
package listener

import app.core.AppContextHolder2
import app.aldazo.EvvivoEnvProxy
import app.resources.R
import app.transport.Request2
import app.transport.RequestListener2
import app.transport.Response2
import app.netinfo.AppRuntimeUtil
import java.lang.ref.WeakReference
import wns.client.WnsNetwork

class NetworkRequest2(
    private val cmd: String,
    uinPrefix: String?,
    private val requestBuffer: ByteArray,
    val listener: WeakReference<ResultCallback>,
    vararg other: Any
) : Request2(cmd, uinPrefix, "") {

    private var extras: Any? = other

    /**
     * If the listener has been collected, results are dropped, and a null response reports
     * nothing.
     */
    private val callback = object : RequestListener2 {
        override fun onRequestResponse(request: Request2?, response: Response2?): Boolean {
            listener.get()?.run {
                if (response != null) {
                    onResult(response.errorCode, response.msg, response.data, request?.data, other)
                }
            }
            return true
        }

        // On error, the original payload rather than response data is passed back with the code.
        override fun onRequestError(request: Request2?, errorCode: Int, errorMsg: String?): Boolean {
            listener.get()?.onResult(errorCode, errorMsg, null, requestBuffer, other)
            return true
        }
    }

    init {
        setData(requestBuffer)
    }

    fun execute() {
        if (!EvvivoEnvProxy.canHandleCommand(cmd)) {
            listener.get()?.onResult(TIMEOUT_CODE, null, null, requestBuffer, extras)
        } else if (AppRuntimeUtil.isNetworkAvailable()) {
            WnsNetwork.senderManager.postRequest(this, callback)
        } else {
            listener.get()?.onResult(
                INVALID_VALUE,
                AppContextHolder2.getResources().getString(R.string.app_no_network),
                null,
                requestBuffer,
                extras
            )
        }
    }
}
