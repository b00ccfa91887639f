/*
 * Debug screen that lists device and system identifiers in a single text view. After inflating the
 * layout, onCreate asks the PrivacyManager singleton for each PrivateInfoType in turn and appends
 * one "NAME:value" line per type, each ending in a newline. A SwordSwitches check at the top can
 * route the whole call to SwordProxy, in which case nothing below it runs.
 */
package cn.zenrevik.tingshu.sv.business.debug.component.privacy

import android.os.Bundle
import cn.zenrevik.tingshu.sv.business.debug.databinding.DemoPrivacyLayoutBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.lordaren.modular.component.service.privacy.IPrivacyService
import privacy.PrivacyManager

@Route(path = DemoPrivacyActivity.PATH)
class DemoPrivacyActivity : BaseActivity() {

    private lateinit var binding: DemoPrivacyLayoutBinding

    companion object {
        const val PATH = "/business_debug/privacy"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        // When the proxy reports the call as supported, super.onCreate is never reached and the
        // text view is never filled.
        if (switches1 != null && (switches1[132].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState,this,1064).isSupported) return

        super.onCreate(savedInstanceState)
        binding = DemoPrivacyLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Values are inserted through string templates, so a null result would print as the text
        // null; the StringBuilder itself is assigned as the CharSequence shown on screen.
        binding.resultText.text = StringBuilder().apply {
            append("MANUFACTURER:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MANUFACTURER)}\n")
            append("MODEL:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MODEL)}\n")
            append("IMEI:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.IMEI)}\n")
            append("IMSI:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.IMSI)}\n")
            append("BRAND:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.BRAND)}\n")
            append("HARDWARE:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.HARDWARE)}\n")
            append("VERSION_RELEASE:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.VERSION_RELEASE)}\n")
            append("VERSION_SDK_INT:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.VERSION_SDK_INT)}\n")
            append("ANDROID_ID:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.ANDROID_ID)}\n")
            append("MAC:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MAC)}\n")
            append("MNC:${PrivacyManager.getInstance().getPrivateInfo(IPrivacyService.PrivateInfoType.MNC)}\n")
        }
    }
}
