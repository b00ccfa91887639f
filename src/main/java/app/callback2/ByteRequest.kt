/*
 * Sends a byte-payload request through WnsNetwork and reports the outcome to a weakly held
 * PayloadCallback. The constructor stores the buffer as request data and keeps the extra vararg
 * values, which are passed back unchanged in every callback. send either posts the request with
 * the inner listener or, when the network is unavailable, reports code -1 at once without posting
 * and returns false.
 */
package app.callback2

import app.netinfo.AppRuntimeUtil
import app.transport.Request2
import app.transport.RequestListener2
import app.transport.Response2
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import java.lang.ref.WeakReference
import wns.client.WnsNetwork

class ByteRequest(
    cmd: String,
    uid: String?,
    private val requestBuffer: ByteArray,
    val listener: WeakReference<PayloadCallback>,
    vararg other: Any?,
) : Request2(cmd, uid, "") {

    private var args: Any? = null

    init {
        setData(requestBuffer)
        this.args = other
    }

    /**
     * Both paths drop the result without notice if the callback has already been garbage
     * collected, and a response with a null rsp is also dropped.
     */
    private val handler = object : RequestListener2 {
        override fun onRequestResponse(req: Request2?, rsp: Response2?): Boolean {
            val callback = listener.get()
            if (callback != null && rsp != null) {
                callback.onResult(
                    rsp.getErrorCode(),
                    rsp.getMsg(),
                    rsp.getData(),
                    req?.data,
                    other
                )
            }
            return true
        }

        override fun onRequestError(req: Request2?, code: Int, msg: String?): Boolean {
            val callback = listener.get()
            if (callback != null) {
                // The error path hands back the original requestBuffer as the request data,
                // whereas the response path uses req?.data.
                callback.onResult(
                    code,
                    msg,
                    null,
                    requestBuffer,
                    other
                )
            }
            return true
        }
    }

    fun send(): Boolean {
        return if (AppRuntimeUtil.isNetworkAvailable()) {
            // A null or empty uid is replaced by the current account uid before the request is
            // encoded and posted.
            if (uid.isNullOrEmpty()) {
                uid = AccountService.instance.uid
                LogUtil.i("ByteRequest", "sendData $cmd")
            }
            LogUtil.i("ByteRequest", "request code ${toHexString(encode())}")
            WnsNetwork.senderManager.postRequest(this, handler)
        } else {
            val callback = listener.get()
            if (callback != null) {
                callback.onResult(-1, "网络不可用, 请检查网络设置", null, requestBuffer, args)
            }
            false
        }
    }

    private val hexDigits = "0123456789ABCDEF".toCharArray()
    fun toHexString(bytes: ByteArray?): String {
        if (bytes == null || bytes.isEmpty()) return ""
        val builder = StringBuilder(bytes.size * 2)
        for (i in bytes.indices) {
            // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes 255 and is
            // written as "FF", while 0x0A is written as "0A".
            val v = bytes[i].toInt() and 0xFF
            builder.append(hexDigits[v ushr 4]).append(hexDigits[v and 0x0F])
        }
        return builder.toString()
    }

    companion object
}
