/*
 * Handles device actions sent from web pages: app update checks, key/value storage through
 * DataStore, and the current network type. Each handler returns false when it refuses a request
 * outright, such as a null request or an empty key. Once it accepts a request it returns true and
 * answers through request.callbackTarget, using callback on success or callbackErr(-1, message) on
 * failure. Storage actions use the Android context of the request's web view and group entries
 * under the request's host. The update check passes the request to a CheckUpdateCallback and
 * returns before any result is known.
 */
package app.bridge2

import android.content.Context
import app.webbridge2.BridgeRequest
import app.imagesave.NetworkTypes
import bridgelog.DataStore
import com.tencent.component.utils.LogUtil
import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest
import com.lordaren.lib_webbridge.api.tme.common.DefaultResponse
import com.lordaren.lib_webbridge.api.tme.device.CheckAppShouldUpdateRsp
import com.lordaren.lib_webbridge.api.tme.device.ClearDataReq
import com.lordaren.lib_webbridge.api.tme.device.DeleteDataReq
import com.lordaren.lib_webbridge.api.tme.device.DeviceProxyDefault
import com.lordaren.lib_webbridge.api.tme.device.GetNetworkTypeRsp
import com.lordaren.lib_webbridge.api.tme.device.ReadDataReq
import com.lordaren.lib_webbridge.api.tme.device.ReadDataRsp
import com.lordaren.lib_webbridge.api.tme.device.WriteDataReq
import com.lordaren.modular.common.base.util.StringUtil2
import upgrade.UpdateListener
import upgrade.UpgradeServiceProvider

abstract class CommBridgeDeviceProxy : DeviceProxyDefault() {
    companion object {
        private const val TAG = "CommBridgeDeviceProxyImpl"
    }

    /**
     * A null request, value or callback target is logged and refused with false. Otherwise the
     * check starts and true is returned at once; the reply comes later through the listener, which
     * keeps the request.
     */
    override fun doActionCheckAppShouldUpdate(request: BridgeRequest<DefaultRequest, CheckAppShouldUpdateRsp>?): Boolean {
        if (request == null || request.value == null || request.callbackTarget == null) {
            LogUtil.error(TAG, "doActionCheckAppShouldUpdate error")
            return false
        }

        UpgradeServiceProvider.getUpgradeService().checkAppShouldUpdate(CheckUpdateCallback(request))

        return true
    }

    override fun doActionWriteData(request: BridgeRequest<WriteDataReq, DefaultResponse>?): Boolean {
        if (request == null) return false
        // A null request or an empty key returns false without sending any callback, so the page
        // gets no reply at all.
        if (StringUtil2.isEmpty(request.value.key)) return false
        try {
            val context = request.context.iWebView.context
            // The boolean from DataStore.writeData chooses between the success reply and the error
            // reply. Every path past the key check sends a reply and returns true.
            if (DataStore.writeData(context, request.value.host, request.value.key, request.value.data))
                request.callbackTarget.callback(DefaultResponse())
            else
                request.callbackTarget.callbackErr(-1, "WriteData Failed")
        } catch (t: Exception) {
            // An exception while getting the context or writing gives the same -1 error as a false
            // result, so the page cannot tell the two cases apart.
            request.callbackTarget.callbackErr(-1, "WriteData Failed")
        }
        return true
    }

    override fun doActionReadData(request: BridgeRequest<ReadDataReq, ReadDataRsp>?): Boolean {
        var context: Context?;
        if (request == null) return false
        if (StringUtil2.isEmpty(request.value.key)) return false
        context = request.context.iWebView.context
        // If no entry exists for this host and key, the reply is still a success, but host, key
        // and data are all empty strings rather than an error.
        if (DataStore.hasData(context, request.value.host, request.value.key)) {
            context = request.context.iWebView.context
            // Data is read only after hasData has confirmed the entry. The reply echoes the
            // requested host and key next to the data.
            val data = DataStore.readData(context, request.value.host, request.value.key)
            request.callbackTarget.callback(ReadDataRsp().apply {
                this.host = request.value.host
                this.key = request.value.key
                this.data = data
            })
        } else {
            request.callbackTarget.callback(ReadDataRsp().apply {
                this.host = ""
                this.key = ""
                this.data = ""
            })
        }
        return true
    }

    override fun doActionDeleteData(request: BridgeRequest<DeleteDataReq, DefaultResponse>?): Boolean {
        if (request == null) return false
        if (StringUtil2.isEmpty(request.value.key)) return false
        try {
            val context = request.context.iWebView.context
            // Works like the write path: a false result and an exception both give the error
            // "DeleteData Failed" with code -1.
            if (DataStore.deleteData(context, request.value.host, request.value.key))
                request.callbackTarget.callback(DefaultResponse())
            else
                request.callbackTarget.callbackErr(-1, "DeleteData Failed")
        } catch (t: Exception) {
            request.callbackTarget.callbackErr(-1, "DeleteData Failed")
        }
        return true
    }

    /**
     * Needs no key. Removes everything stored under the request's host and replies "ClearData
     * Failed" on a false result or an exception.
     */
    override fun doActionClearData(request: BridgeRequest<ClearDataReq, DefaultResponse>?): Boolean {
        if (request == null) return false
        try {
            val context = request.context.iWebView.context
            if (DataStore.clearData(context, request.value.host))
                request.callbackTarget.callback(DefaultResponse())
            else
                request.callbackTarget.callbackErr(-1, "ClearData Failed")
        } catch (t: Exception) {
            request.callbackTarget.callbackErr(-1, "ClearData Failed")
        }
        return true
    }

    override fun doActionGetNetworkType(request: BridgeRequest<DefaultRequest, GetNetworkTypeRsp>?): Boolean {
        // The network type is read before the null check, so it is queried even when the request
        // turns out to be null.
        val networkType: Int = NetworkTypes.getNetworkType()
        // The labelled block lets return@callback skip only the reply, so the method returns true
        // even for a null request or a null callback target. The Int type is widened to Long for
        // status.
        run(callback@{

            if (request == null) return@callback
            val callback = request.callbackTarget ?: return@callback
            callback.callback(GetNetworkTypeRsp().apply {
                this.status = networkType.toLong();
            })
        })
        return true
    }

    // Listener handed to the update check; keeps the bridge request it answers.
    class CheckUpdateCallback(@JvmField val request: BridgeRequest<DefaultRequest, CheckAppShouldUpdateRsp>) : UpdateListener

}
