/*
 * A startup task that sets up crash reporting, Beacon, device and WNS extra parameters, and the
 * report environment once its dependency and parent tasks are done. Each method first checks a bit
 * in SwordSwitches.switches1; when the bit is set and SwordProxy reports the call supported, the
 * method returns without doing its own work. In the main process execute does all of the setup,
 * while other processes only get crash reporting. The qimei token is pushed once at startup and
 * again on the IO dispatcher whenever OStarService reports an update, with lastQImei suppressing
 * repeats.
 */
package cn.zenrevik.tingshu.sv.business.report.initializer

import android.app.Application
import app.dispatch.Task2
import app.login2.LoginServiceProvider
import core.AppContextHolder
import app.crashreport.CrashReportUtility
import app.crashreport.CrashSampler
import app.runtime.AppConfig
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.report.OStarService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import com.lordaren.modular.common.base.util.ProcessUtil
import com.lordaren.modular.component.service.privacy.IPrivacyService
import com.lordaren.rif.reporter.env.ReportEnv
import device.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import report4.ReportData
import privacy.PrivacyManager
import wns.client.WnsNetwork

@Init(id = "app-report")
class ReportInitializer : Task2<Any>() {

    /**
     * Without the proxy path, the only dependency is accept_privacy.
     */
    override fun getDependencies(): MutableList<String> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[525].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4207)
                if (result.isSupported) {
                    return result.result as MutableList<String>
                }
            }
            return mutableListOf("accept_privacy")
        }

    /**
     * The fallback parents include common-wns, the same module DauReporter waits for before it
     * sends anything.
     */
    override fun getDeclaredParents(): List<String> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[525].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 4204)
                if (result.isSupported) {
                    return result.result as List<String>
                }
            }
            return listOf(
                "common-base",
                "common-wns"
            )
        }

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncThread

    override fun execute(data: app.startup2.AppConfig, arg: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[524].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(data, arg), this, 4197).isSupported
        ) {
            return
        }
        // Outside the main process, crash reporting gets false as its third argument and the
        // method returns, so Beacon, qimei, qua and ua are never set there.
        if (!ProcessUtil.isMainProcess(data.application)) {
            CrashReportUtility.init(
                data.application,
                LoginServiceProvider.getLoginService().uin.toString(),
                false
            )
            return
        }

        CrashReportUtility.init(
            data.application,
            LoginServiceProvider.getLoginService().uin.toString(),
            true
        )

        // qua, ua and the current qimei are pushed before the observer is registered, so a token
        // that already exists is sent without waiting for the callback.
        reportQua()

        reportUa()

        updateQImei()

        // 更新q36通用id回调
        OStarService.getService().observerOnceOStar { id, token ->
            onOStarUpdate(id, token)
        }
        // This runs after updateQImei, so setOstar can reach BeaconReport before start is called.
        initBeacon(data.application)
        initReportEnv()
        //监听UserId变更
        LoginServiceProvider.getLoginService().addLoginListener(UserIdListener())
    }

    private fun initBeacon(application: Application) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[523].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(application, this, 4186).isSupported
        ) {
            return
        }
        // The Android ID and model are read through PrivacyManager. Process-info collection and
        // Beacon logging are turned off below.
        val beaconConfig = BeaconConfig.builder()
            .setAndroidID(
                PrivacyManager.getInstance()
                    .getPrivateInfo(IPrivacyService.PrivateInfoType.ANDROID_ID)
            )
            .setModel(
                PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL)
            )
            .build()
        val beaconReport = BeaconReport.getInstance()
        beaconReport.setAppVersion(AppConfig.getVersionName())
        beaconReport.setCollectProcessInfo(false)
        beaconReport.setLogAble(false)
        beaconReport.setUserID("YOUR_BEACON_APP_KEY",LoginServiceProvider.getLoginService().uin.toString())
        beaconReport.setChannelID(AppConfig.getChannel())
        beaconReport.start(application, "YOUR_BEACON_APP_KEY", beaconConfig)
    }

    private fun initReportEnv() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[524].toInt() shr 0) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 4193).isSupported
        ) {
            return
        }
        ReportEnv.initialize(ReportEnvSetup())
    }

    private fun updateQImei() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[522].toInt() shr 0) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 4177).isSupported
        ) {
            return
        }
        val qImei = OStarService.getService().getStarToken()
        // A blank token is ignored. The first non-blank token is pushed, and a later call with the
        // same token does nothing.
        if (qImei.isNotBlank() && qImei != lastQImei) {
            // lastQImei is set before the pushes, so if one of them throws, the same token is not
            // retried on a later update. The failure only goes to CrashSampler.
            lastQImei = qImei
            try {
                val qImei36 = OStarService.getService().getStarId()
                // Beacon
                BeaconReport.getInstance().setOstar(qImei36, qImei)
                DeviceInfo.getInstance().putExtra("qimei36", qImei)
                WnsNetwork.wnsClient.setExtraParams("qimei36", qImei)
            } catch (e: Throwable) {
                CrashSampler.reportException(e, "ReportInitializer#updateQImeiInfo")
            }

            // The q36 event is sent even if the pushes above failed. addOstarTag writes the token
            // into the event's mStr1.
            if (ProcessUtil.isMainProcess(AppContextHolder.getContext())) {
                ReportUtils.reportEvent("all_page#all_module#null#write_dj_q36#0") {
                    addOstarTag(qImei, it)
                }
            }
        }
    }

    private fun reportQua() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[521].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 4170).isSupported
        ) {
            return
        }
        // The same value is stored under one key in both the DeviceInfo extras and the WNS extra
        // parameters. reportUa does the same for the user agent.
        val qua = AppConfig.getQua()
        DeviceInfo.getInstance().putExtra("qua", qua)
        WnsNetwork.wnsClient.setExtraParams("qua", qua)
    }


    private fun reportUa() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[521].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 4174).isSupported
        ) {
            return
        }
        val ua = AppConfig.getUserAgent()
        DeviceInfo.getInstance().putExtra("ua", ua)
        WnsNetwork.wnsClient.setExtraParams("ua", ua)
    }

    companion object {

        /**
         * The id and token reach only the proxy. updateQImei reads fresh values from OStarService,
         * on the IO dispatcher of the scope returned by getUserInfo().
         */
        fun ReportInitializer.onOStarUpdate(str: String, str2: String) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[527].toInt() shr 6) and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, str, str2), null, 4223)
                if (result.isSupported) {
                    return
                }
            }
            AppService.appService.getUserInfo().launch(Dispatchers.IO) {
                runQImeiUpdate(this@onOStarUpdate)
            }
        }

        fun runQImeiUpdate(initializer: ReportInitializer){
            initializer.updateQImei()
        }

        private fun addOstarTag(ostar36: String, apply: ReportData) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[526].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(ostar36, apply), null, 4214)
                if (result.isSupported) {
                    return
                }
            }
            apply.mStr1 = ostar36
        }
    }

    /**
     * This is null until the first non-blank token, so the first token always passes the check in
     * updateQImei.
     */
    private var lastQImei: String? = null

}
