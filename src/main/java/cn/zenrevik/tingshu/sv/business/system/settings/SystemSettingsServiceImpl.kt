/*
 * Keeps the user's personalised-content flag, personalised-ad flag and ad-interest label. The two
 * ad values live only in global preferences. The content flag is a local preference kept in step
 * with a server privacy setting. Reads of the content flag answer from the local copy and, on the
 * first call or when forced, start a background request whose answer overwrites that copy; writes
 * go to the server first and change the local copy only on success. init must be called with a
 * Context to hear the local "action_switch_success" broadcast, which forces that refresh for a
 * logged-in user. Every method first checks a bit in SwordSwitches.switches1 and, when it is set
 * and the SwordProxy call reports support, returns the proxy's result instead of running its own
 * body.
 */
package cn.zenrevik.tingshu.sv.business.system.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.settings.SystemSettingsService
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.wns.WnsRequester
import app.prefs.spOfGlobalBoolean
import app.prefs.BooleanPreference
import app.prefs.spOfGlobalString
import cydano.GetPrivacySettingReq
import cydano.GetPrivacySettingRsp
import cydano.SetPrivacySettingReq
import cydano.SetPrivacySettingRsp
import app.request.RequestSender
import kotlinx.coroutines.Dispatchers
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * ARouter exposes this implementation under this path.
 */
@Route(path = "/business_system_settings/settings/service")
class SystemSettingsServiceImpl : SystemSettingsService {

    /**
     * Backing preference for the content flag; it reads as true when nothing is stored, and it is
     * reached only through the property below.
     */
    private val personaliseContentChecker = spOfGlobalBoolean("personaliseContentChecker", true)

    // Stored through the preference delegate above
    private var mPersonaliseContentChecked: Boolean
        get() {
            val switches1 = SwordSwitches.switches1
            // When this bit is set and the proxy reports support, the proxy's Boolean is returned
            // and the preference is not read.
            if (switches1 != null && (switches1[715].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5728)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return personaliseContentChecker.getValue(this, ::mPersonaliseContentChecked)
        }
        set(value) {
            val switches1 = SwordSwitches.switches1
            // A supported proxy call takes the write, so the preference keeps its old value.
            if (switches1 != null && (switches1[716].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 5730).isSupported) {
                return
            }
            personaliseContentChecker.setValue(this, ::mPersonaliseContentChecked, value)
        }

    override fun setPreference(interest: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[721].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(interest, this, 5772).isSupported) {
            return
        }
        // The preference object is built on each call; the key and default match the getter below,
        // so this write is what preference later returns.
        spOfGlobalString("personaliseAdInterestLabel", "").value = interest
    }

    override val preference: String
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[720].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5768)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return spOfGlobalString("personaliseAdInterestLabel", "").value
        }

    override fun setPersonaliseAdChecked(checked: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[720].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(checked, this, 5762).isSupported) {
            return
        }
        // The default true matches isEnabled, so an unset value reads as true.
        spOfGlobalBoolean("personaliseAdChecker", true).value = checked
    }

    override val isEnabled: Boolean
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[719].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 5759)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            return spOfGlobalBoolean("personaliseAdChecker", true).value
        }

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[711].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf<Any>(context, intent), this, 5694).isSupported) {
                return
            }
            // Only this action is handled; any other action is ignored.
            when (intent.action) {
                "action_switch_success" -> {
                    // The refresh request is sent with the current user id, so it is started only
                    // when a user is logged in.
                    if (AccountService.instance.isLoggedIn) {
                        getPersonaliseContentChecked(true)
                    }
                }
            }
        }
    }

    override fun init(context: Context) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[723].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(context, this, 5790).isSupported) {
            return
        }
        // Unregistering first means that calling init more than once still leaves a single
        // registration of the same receiver.
        unregisterSwitchReceiver(context)
        registerSwitchReceiver(context)
    }

    private fun registerSwitchReceiver(context: Context) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[724].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(context, this, 5799).isSupported) {
            return
        }
        val filter = IntentFilter("action_switch_success")
        // Registered with LocalBroadcastManager, so only broadcasts sent through it in this
        // process reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(mBroadcastReceiver, filter)
    }

    private fun unregisterSwitchReceiver(context: Context) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[725].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(context, this, 5807).isSupported) {
            return
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadcastReceiver)
    }

    // Returns the stored value; the server value is fetched in the background on the first call or when forced
    override fun getPersonaliseContentChecked(forceRefresh: Boolean): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[716].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(forceRefresh, this, 5736)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // needsFetch is shared by all instances, so across all of them only one unforced call
        // fetches from the server.
        if (forceRefresh || needsFetch) {
            // The flag is cleared before the request starts, and a failed request does not set it
            // again, so after that only a forced call fetches.
            needsFetch = false
            val scope = AppService.appService.getUserInfo()
            scope.launch(Dispatchers.IO) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[712].toInt() shr 0 and 1) > 0 && SwordProxy.proxyOneArg(Unit, this, 5697).isSupported) {
                    return@launch
                }
                // The current value is passed as the fallback, so a request with no response
                // writes the same value back; the write happens on the IO thread.
                mPersonaliseContentChecked = getPrivacySetting(1L, mPersonaliseContentChecked)
            }
        }
        // This returns before the launched request finishes, so a refreshed value is seen only by
        // a later call.
        return mPersonaliseContentChecked
    }

    override suspend fun setPersonaliseContentChecked(checked: Boolean): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[717].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(checked), this, 5743)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Mask 1 selects the same option that getPersonaliseContentChecked reads.
        val ret = setPrivacySetting(checked, 1L)
        if (ret) {
            // The local copy changes only after the server call succeeds, so on failure it keeps
            // the old value.
            mPersonaliseContentChecked = checked
        }
        return ret
    }

    private suspend fun setPrivacySetting(checked: Boolean, mask: Long): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[723].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(checked, mask), this, 5785)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return withContext(Dispatchers.IO) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[712].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(Unit, this, 5703)
                if (proxyResult.isSupported) {
                    return@withContext proxyResult.result as Boolean
                }
            }
            LogUtil.g("SystemSettingsService", "setPrivacySetting: checked = $checked")
            val req = SetPrivacySettingReq()
            // The uid is read when the request is built, so it belongs to the account that is
            // current at that moment.
            req.uid = AccountService.instance.userId
            req.mask = mask
            // 2 turns the option on, 1 turns it off
            req.opType = if (checked) 2 else 1
            val result = WnsRequester.getDefault().send<SetPrivacySettingReq, SetPrivacySettingRsp>("dj.privacy.webapp.set", req)
            val rsp = result.getResponse()
            // Success means only that a response object came back; its fields are not read. With
            // no response, a toast is shown and false is returned.
            if (rsp == null) {
                LogUtil.b("SystemSettingsService", "result = $result ")
                ToastUtil.show("网络问题，操作失败")
            }
            rsp != null
        }
    }

    private suspend fun getPrivacySetting(targetMask: Long, defaultValue: Boolean): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[722].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any>(targetMask, defaultValue), this, 5778)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return withContext(Dispatchers.IO) {
            val switches = SwordSwitches.switches1
            if (switches != null && (switches[712].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(Unit, this, 5704)
                if (proxyResult.isSupported) {
                    return@withContext proxyResult.result as Boolean
                }
            }
            val req = GetPrivacySettingReq()
            req.uid = AccountService.instance.userId
            // The response mask is read only for the bits in targetMask. If there is no response,
            // defaultValue is returned.
            val result = WnsRequester.getDefault().send<GetPrivacySettingReq, GetPrivacySettingRsp>("dj.privacy.webapp.get", req)
            // A set bit in the mask means the option is turned off
            return@withContext result.getResponse()?.let {
                // For example, with targetMask 1, a response mask of 3 gives maskRes 1 and so
                // false, while a response mask of 2 gives 0 and so true.
                val maskRes = it.mask and targetMask
                LogUtil.g("SystemSettingsService", "getPrivacySetting: targetMask = $targetMask, maskRes = $maskRes")
                maskRes == 0L
            } ?: defaultValue
        }
    }

    companion object {
        /**
         * This flag starts true, so the first getPersonaliseContentChecked call in the process
         * fetches from the server even without forceRefresh.
         */
        private var needsFetch = true
    }
}
