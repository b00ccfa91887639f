/*
 * Keeps the Beacon and crash-report user IDs in step with the login service's current uin.
 * ReportInitializer registers it at the end of execute.
 */
package cn.zenrevik.tingshu.sv.business.report.initializer

import app.crashreport.CrashReportUtility
import app.login2.LoginListener
import app.login2.LoginRegisterResult
import app.login2.LoginServiceProvider
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class UserIdListener : LoginListener {

    /**
     * Runs on every login result, including null ones, because status only goes to the proxy. The
     * uin is read fresh for each update.
     */
    override fun onResult(status: LoginRegisterResult?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[516].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(status, this, 4131).isSupported
        ) {
            return
        }
        BeaconReport.getInstance().setUserID("YOUR_BEACON_APP_KEY",LoginServiceProvider.getLoginService().uin.toString())
        CrashReportUtility.setUserId(LoginServiceProvider.getLoginService().uin.toString())
    }

    override fun onCancel() {

    }
}
