/*
 * Runs a periodic security report in the main process and acts as the ReportClient that supplies
 * device, account and session fields to TMESec, which receives this object on every call.
 * tryStartSecTimer schedules UploadTask once. Each run first requests a point token through
 * safety.sdkpoint if none is held. Then, for a logged-in user, it either starts a new round (new
 * traceId, cleared flags, emua and emuaEx sent) or resends whichever item the DataStore flags
 * still mark as unfinished. Sends run as coroutines on Dispatchers.IO and write their outcome back
 * to those flags, which later runs read.
 */
package cn.zenrevik.tingshu.sv.business.security

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.core.AppContextHolder2
import app.request.RequestSender
import app.device.OaidStore
import app.report4.ReportServiceProvider
import app.wns.WnsRequester
import device.DeviceInfo
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.tencent.tme.security.tmesec.TMESec
import com.lordaren.modular.common.base.util.ProcessUtil
import com.lordaren.modular.component.privacy.PrivateInfo
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sdk.AppRuntime
import mp.ReportClient
import util.NetworkUtil
import valtevik.PointReq
import valtevik.PointRsp
import valtevik.TypeOneReq
import valtevik.TypeOneRsp
import valtevik.TypeTwoReq
import valtevik.TypeTwoRsp
import sp.NativeLibConfig
import tp.DataStore
import wns.client.WnsNetwork

object SecUpload : ReportClient {
    /*TMESec*/
    private var lastUid: String? = null  //记录上一次的uid，判断是否登录态切换
    private var kgSdk: AppRuntime? = null
    /**
     * Filled asynchronously by sendPoint and returned by getSessionToken; while it is empty, every
     * run requests it again.
     */
    private var kgPoint: String = ""       //safety.sdkpoint 请求返回的point
    /**
     * Seconds since epoch as a string, for example 1700000000123 ms becomes "1700000000"; returned
     * by getTraceId.
     */
    private var traceId: String = ""

    /**
     * Read through isRetry; cleared when a new round starts.
     */
    private var sendingFlag = AtomicBoolean(false) //补报emua/emuaEx时置为true
    /**
     * Only ever set to true here, so the proactive emua send in the non-round branch happens at
     * most once per process.
     */
    private var uploadedFlag = AtomicBoolean(false) //本轮是否已主动上报过emua

    /**
     * Set by tryStartSecTimer so a second call does not schedule another task.
     */
    private var timerStartedFlag = AtomicBoolean(false)

    /**
     * Runs on the shared timer, so its 10 s and 60 s sleeps hold that timer thread; any exception
     * ends only the current run.
     */
    private class UploadTask(context: Context) : TimerTask() {
        private val context: Context = context
        override fun run() {
            try {
                if (kgPoint
                        .isEmpty()
                ) {  //不止第一次，如果为空，都重新获取下
                    val idData = TMESec.getEmuaId(SecUpload)
                    if (!TextUtils.isEmpty(idData)) {
                        // sendPoint returns before the response arrives, so the following sleep
                        // gives kgPoint time to be set before the emua data is read.
                        sendPoint(idData)
                    }
                    //等待10s获取point
                    Thread.sleep(10000)
                }

                //未登录状态不上报
                if (!TextUtils.isEmpty(AccountService.instance.uid)) {
                    // Flags, traceId and last report time persist here across process restarts.
                    val dataStore = DataStore.getInstance(context)

                    //一小时内仅一个请求，此处判断是否需要走上报逻辑
                    if (shouldUpload(dataStore)) {
                        //重置上报状态
                        dataStore.putBoolean(
                            NativeLibConfig.EMUA_FLAG_KEY,
                            false
                        )
                        // Both flags are cleared before sending, so a send that fails or never
                        // finishes is seen as unfinished by later runs; only a successful
                        // coroutine sets them true.
                        dataStore.putBoolean(
                            NativeLibConfig.EMUA_EX_FLAG_KEY,
                            false
                        )

                        //交替上报emua与emuaEx
                        val traceId =
                            (System.currentTimeMillis() / 1000).toString() //时间戳作为traceId
                        // Persisted so that a later process can restore the same traceId in the
                        // else branch.
                        dataStore.setTraceId(traceId)
                        SecUpload.traceId = traceId
                        // False marks a fresh round. The resend path sets it to true, and isRetry()
                        // reports it.
                        sendingFlag.set(false)
                        uploadedFlag.set(true)
                        // Recorded before the sends finish, so even a failed round blocks a new
                        // round for one hour unless the uid changes.
                        dataStore.setLastReportTime(System.currentTimeMillis())
                        uploadEmua()
                        uploadEmuaEx()
                        // emua is fetched and sent a second time 60 s after the first, with the
                        // same traceId and sendingFlag still false.
                        Thread.sleep(60000)
                        uploadEmua()
                    } else {
                        // traceId is empty after a restart until it is read back from the
                        // DataStore.
                        if (TextUtils.isEmpty(traceId)) {  //从本地恢复traceId
                            traceId = dataStore.getTraceId()
                        }
                        if (!uploadedFlag.get()) {  //本轮未主动上报过emua时，主动获取上报
                            uploadEmua()
                            uploadedFlag.set(true)
                        }
                        val uploadEmuaFinished =
                            dataStore.getBoolean(NativeLibConfig.EMUA_FLAG_KEY)
                        val uploadEmuaExFinished =
                            dataStore.getBoolean(NativeLibConfig.EMUA_EX_FLAG_KEY)
                        // Example: emua succeeded but emuaEx failed, so only emuaEx is resent,
                        // with the stored traceId and sendingFlag set to true.
                        if (!uploadEmuaFinished) {
                            traceId = dataStore.getTraceId()
                            sendingFlag.set(true)
                            uploadEmua()
                        }
                        if (!uploadEmuaExFinished) {
                            traceId = dataStore.getTraceId()
                            sendingFlag.set(true)
                            uploadEmuaEx()
                        }
                    }

                    // Checked on every logged-in run, whichever branch ran above.
                    val emuaBlock = TMESec.getEmuaBlock(SecUpload)
                    if (!TextUtils.isEmpty(emuaBlock)) {
                        uploadBlock(emuaBlock)
                    }
                }
            } catch (e: Exception) {
                //ignore
            }
        }
    }

    /**
     * An empty emua marks the flag false at once; otherwise the flag is set later by the
     * sendTypeOne coroutine.
     */
    private fun uploadEmua() {
        val emua = TMESec.getEmua(this)
        if (!TextUtils.isEmpty(emua)) {
            sendTypeOne(emua)
        } else {
            //没有取到emua时，记为未上报
            saveUploadState(NativeLibConfig.EMUA_FLAG_KEY, false)
        }
    }

    /**
     * Same pattern as uploadEmua, using the emuaEx flag and sendTypeTwo.
     */
    private fun uploadEmuaEx() {
        val emuaEx = TMESec.getEmuaEx(this)
        if (!TextUtils.isEmpty(emuaEx)) {
            sendTypeTwo(emuaEx)
        } else {
            //没有取到emuaEx时，记为未上报
            saveUploadState(NativeLibConfig.EMUA_EX_FLAG_KEY, false)
        }
    }

    /**
     * Created on first call and reused afterwards; in this object it is used only by
     * getSdkVersion.
     */
    fun getKgSdk(): AppRuntime? {
        if (kgSdk == null) {
            kgSdk =
                AppRuntime(AppContextHolder2.getContext())
        }
        return kgSdk
    }

    /**
     * A changed non-empty uid wins and is recorded as a side effect. Otherwise the one-hour window
     * applies: a last report 3,000,000 ms ago is under 3,600,000 ms and gives false, while
     * 3,700,000 ms gives true. An empty uid or a null store skips the matching check.
     */
    private fun shouldUpload(dataStore: DataStore?): Boolean {
        /*是否需要走上报逻辑，走上报逻辑，意味着，要上报emua和emuaEx*/
        val uid: String = AccountService.instance.uid
        if (!TextUtils.isEmpty(uid) && uid != lastUid) {
            lastUid = uid
            return true
        }
        if (dataStore != null) {
            val lastUploadTimestamp: Long = dataStore.getLastReportTime()
            //五分钟一次检测，距上次上报不足1小时则不上报
            if (System.currentTimeMillis() - lastUploadTimestamp < (1 * 60 * 60 * 1000)) {
                return false
            }
        }
        return true
    }

    private fun saveUploadState(type: String, uploaded: Boolean) {
        val dataStore =
            DataStore.getInstance(TMESec.getGlobalContext())
        dataStore.putBoolean(type, uploaded)
    }

    /**
     * Returns an empty string when there is no response, which leaves kgPoint empty so the next
     * run asks again.
     */
    private suspend fun sendPointRemoteReq(idKey: String): String {
        val req = PointReq()
        req.setEMUA(idKey)
        val result = WnsRequester.getDefault().send<PointReq, PointRsp>(
            "safety.sdkpoint",
            req,
            customPrefix = "kg."
        )
        LogUtil.g(TAG, "sendPointRemoteReq: rsp = $result")
        val rsp = result.getResponse()
        if (rsp == null) {
            LogUtil.g(TAG, "WnsGetPointRequest 收到的数据为空")
            return ""
        }
        return rsp.getStrPointEncry()
    }

    private suspend fun sendTypeOneRemoteReq(idKey: String): Boolean {
        val req = TypeOneReq()
        req.setType("1")
        req.setEMUA(idKey)
        val result = WnsRequester.getDefault().send<TypeOneReq, TypeOneRsp>(
            "safety.sdkrttypeone",
            req,
            customPrefix = "kg."
        )
        LogUtil.g(TAG, "sendTypeOneRemoteReq: rsp = $result")
        // Success needs both a response and ret == 0; a null response and a non-zero ret are both
        // reported as false.
        val rsp = result.getResponse()
        return if (rsp == null || rsp.getRet() != 0) {
            LogUtil.g(
                TAG,
                "sendTypeOneReq收到的数据异常，ret = " + rsp?.getRet() + ", msg = " + rsp?.getMsg()
            )
            false
        } else
            true
    }

    private suspend fun sendTypeTwoRemoteReq(idKey: String): Boolean {
        val req = TypeTwoReq()
        req.setType("2")
        req.setEMUA(idKey)
        val rsp =
            WnsRequester.getDefault().send<TypeTwoReq, TypeTwoRsp>(
                "safety.sdkrttypetwo",
                req,
                customPrefix = "kg."
            )
        LogUtil.g(TAG, "sendTypeTwoRemoteReq: rsp = $rsp")
        val typeTwoRsp = rsp.getResponse()
        // Same success rule as sendTypeOneRemoteReq: the response must exist and ret must be 0.
        return if (typeTwoRsp == null || typeTwoRsp.getRet() != 0) {
            LogUtil.g(
                TAG,
                "sendTypeTwoReq收到的数据异常, ret = " + typeTwoRsp?.getRet() + ", msg = " + typeTwoRsp?.getMsg()
            )
            false
        } else {
            true
        }
    }

    /**
     * 上报拦截数据
     *
     * @param eboDMessage 拦截数据
     */
    private fun uploadBlock(eboDMessage: String) {
        if (!TextUtils.isEmpty(eboDMessage)) {
            // The text is sent as raw UTF-8 bytes, with 1 passed as the first argument as is.
            val bytes = eboDMessage.toByteArray(Charsets.UTF_8)
            WnsNetwork.wnsClient.sendBytesPacket(1, bytes)
        }
    }

    /**
     * 延迟30s启动上报任务，之后每5分钟执行一次
     */
    private fun startSecTimer(context: Context) {
        LogUtil.g(TAG, "startSecTimer")
        // First run after 30000 ms, then at a fixed rate every 300000 ms (5 minutes).
        ThreadPoolHelper.timer.scheduleAtFixedRate(UploadTask(context), 30000, 300000)
    }

    fun tryStartSecTimer(context: Context){
        try {
            //仅在主进程启动一次
            if (timerStartedFlag.get() || !ProcessUtil.isMainProcess(context)) {
                return
            }
            // Set before scheduling, and reset in the catch so that a failed start can be retried
            // by a later call.
            timerStartedFlag.set(true)
            startSecTimer(context)
        } catch (t: Throwable) {
            timerStartedFlag.set(false)
        }
    }

    private fun sendPoint(idData: String) {
        val userInfo = AppService.appService.getUserInfo()
        // Runs on Dispatchers.IO in the scope from getUserInfo, so this method returns before
        // kgPoint changes.
        userInfo.launch(Dispatchers.IO) {
            val pointIdKey: String = sendPointRemoteReq(idData)
            kgPoint = pointIdKey
            LogUtil.g(
                TAG,
                "sendPoint: idData = " + idData + ", kgpoint = " + kgPoint
            )
        }
    }

    private fun sendTypeOne(emua: String) {
        val userInfo = AppService.appService.getUserInfo()
        userInfo.launch(Dispatchers.IO) {
            val result: Boolean = sendTypeOneRemoteReq(emua)
            LogUtil.g(TAG, "sendTypeOne: emua = $emua, result = $result")
            // A false result leaves the emua flag unfinished, so the next non-round run resends
            // it.
            saveUploadState(NativeLibConfig.EMUA_FLAG_KEY, result)
        }
    }

    private fun sendTypeTwo(emuaEx: String) {
        val userInfo = AppService.appService.getUserInfo()
        userInfo.launch(Dispatchers.IO) {
            val result: Boolean = sendTypeTwoRemoteReq(emuaEx)
            LogUtil.g(TAG, "sendTypeTwo: emuaEx = $emuaEx, result = $result")
            // Same as sendTypeOne, for the emuaEx flag.
            saveUploadState(NativeLibConfig.EMUA_EX_FLAG_KEY, result)
        }
    }

    private const val TAG = "SecUpload"

    /*report*/
    override fun a(): String {
        // Returns the udid of the wns client.
        return WnsNetwork.wnsClient.udid
    }

    override fun b(): String {
        return ""
    }

    override fun getSdkVersion(): String? {
        return getKgSdk()?.version
    }

    override fun getImei(): String {
        // A null or empty IMEI becomes ""; getAndroidId, n, getDeviceModel, getOaid and t use the
        // same pattern.
        return PrivateInfo.getInstance().imei.run {
            if (isNullOrEmpty()) {
                ""
            } else
                this
        }
    }

    override fun getAndroidId(): String {
        return PrivateInfo.getInstance().androidID.run {
            if (isNullOrEmpty()) {
                ""
            } else
                this
        }
    }

    override fun isRetry(): Boolean {
        // true only while resending unfinished items, false during a fresh round.
        return sendingFlag.get()
    }

    override fun g(): String {
        // A null qImei36 becomes "".
        return ReportServiceProvider.getReportService().qImei36 ?: ""
    }

    override fun getDeviceId(): String {
        return DeviceInfo.getDeviceId() ?: ""
    }

    override fun i(): String {
        return DeviceInfo.getDeviceId() ?: ""
    }

    override fun j(): String {
        return "SE"
    }

    override fun getAppId(): String {
        return "510011120"
    }

    override fun l(): String? {
        return Build.PRODUCT
    }

    override fun m(): String {
        return ""
    }

    override fun n(): String {
        return PrivateInfo.getInstance().meid.run {
            if (isNullOrEmpty()) {
                ""
            } else
                this
        }
    }

    override fun getSessionToken(): String {
        // Empty until the safety.sdkpoint response has arrived.
        return kgPoint
    }

    override fun p(): String {
        return ""
    }

    override fun getDeviceModel(): String? {
        return PrivateInfo.getInstance().model.run {
            if (isNullOrEmpty()) {
                ""
            } else
                this
        }
    }

    override fun r(): String {
        // Comma separators become semicolons, for example "arm64-v8a,armeabi-v7a" becomes
        // "arm64-v8a;armeabi-v7a".
        return NetworkUtil.getSupportAbiList().replace(',', ';')
    }

    override fun getOaid(): String {
        return OaidStore.getOaid().run {
            if (isNullOrEmpty()) {
                ""
            } else
                this
        }
    }

    override fun t(): String {
        return PrivateInfo.getInstance().imsi.run {
            if (isNullOrEmpty()) {
                ""
            } else
                this
        }
    }

    override fun u(): String? {
        // Unlike the other PrivateInfo getters, this passes null through unchanged.
        return PrivateInfo.getInstance().hardware
    }

    override fun v(): String {
        return ""
    }

    override fun getCpuAbi(): String? {
        // Gives the first supported ABI, or "" when the array is null or empty.
        return Build.SUPPORTED_ABIS?.let {
            if (it.isEmpty()) {
                ""
            } else {
                it[0]
            }
        } ?: ""
    }

    override fun getLocalIp(): String? {
        return WnsNetwork.wnsClient.localIp
    }

    override fun getUid(): String {
        return AccountService.instance.uid
    }

    override fun getTraceId(): String {
        // Can be empty before the first round or before it is restored from the DataStore.
        return traceId
    }
}
