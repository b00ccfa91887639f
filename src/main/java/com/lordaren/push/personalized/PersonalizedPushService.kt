package com.lordaren.push.personalized

import android.content.Context
import com.lordaren.push.base.log.LogUtil
import com.lordaren.push.data.DeviceData
import com.lordaren.push.data.RemoteData
import com.lordaren.push.matrix.TMEMatrix
import com.lordaren.push.matrix.core.bean.ActionReportReqBean

/**
 * Singleton that turns screen-on and user-present events into action reports. init stores the
 * remote data, device data and config, then registers one receiver per action whose callback
 * points back here. Each event builds a request from the current config and device data and hands
 * it to remoteData. The fields are volatile, so callbacks see values written by init or
 * updateConfig.
 */
internal object PersonalizedPushService {

    private const val TAG = "PersonalizedPushService"

    @Volatile
    private var remoteData: RemoteData? = null
    @Volatile
    private var deviceData: DeviceData? = null
    @Volatile
    private var config: TMEMatrix.Config? = null

    fun init(
        application: Context,
        remoteData: RemoteData,
        deviceData: DeviceData,
        config: TMEMatrix.Config?
    ) {
        LogUtil.i(TAG, "init")
        // Data and config are stored before any receiver is registered, so an early broadcast
        // already finds them set.
        setData(remoteData, deviceData)
        updateConfig(config)
        registerReceivers(ScreenOnReceiver(application))
        registerReceivers(UserPresentReceiver(application))
    }

    fun updateConfig(config: TMEMatrix.Config?) {
        LogUtil.i(TAG, "updateConfig: config = $config")
        this.config = config
    }

    private fun setData(remoteData: RemoteData?, deviceData: DeviceData?) {
        this.remoteData = remoteData
        this.deviceData = deviceData
    }

    private fun registerReceivers(holder: CallbackHolder) {
        // Assigned before register, because the lateinit callback would throw if a broadcast
        // arrived while it was unset.
        holder.callback = ::callback
        holder.register()
    }

    private fun callback(actionType: Int) {
        LogUtil.i(TAG, "callback: actionType = $actionType")
        // An absent config, bean, custom entry or qimei36 value yields an empty string;
        // createAppConfigBean runs once for each field.
        val qimei = config?.createAppConfigBean()?.custom?.get("qimei36")?:""
        val uid = config?.createAppConfigBean()?.uid?:""
        remoteData?.report(
            ActionReportReqBean().apply {
                // foreBack falls back to 0 when deviceData is null, while deviceId is left null in
                // that case.
                foreBack = deviceData?.foreBack?:0
                this.actionType = actionType
                this.uid = uid
                deviceId = deviceData?.deviceId
                qimei36 = qimei
            }
        )
    }
}
