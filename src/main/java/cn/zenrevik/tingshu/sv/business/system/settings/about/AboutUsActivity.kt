/*
 * Shows the about screen: it inflates the view binding, connects each row to a click handler and
 * sets the version label. The link rows hide their red dot, call an AboutService method, then open
 * a web page through SchemeService. The update row logs a report event and starts an upgrade
 * check. Red dots are recomputed from AboutService queries on every onResume, so whatever state
 * the service holds after a tap decides what shows when the user comes back. Each method first
 * tests one bit of SwordSwitches.switches1 and may let SwordProxy take the call instead of running
 * its own body.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.about

import android.os.Bundle
import android.view.View

import cn.zenrevik.tingshu.sv.business.system.settings.databinding.SystemAboutUsActivityBinding
import cn.zenrevik.tingshu.sv.component.service.about.AboutService
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import cn.zenrevik.tingshu.sv.component.service.upgrade.UpgradeService

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.component.framework.ui.BaseActivity
import app.runtime.AppConfig
import router.Router

/**
 * The path string lets the router open this screen by path rather than by class.
 */
@Route(path = "/business_system_settings/about/activity")
class AboutUsActivity : BaseActivity() {
    /**
     * This is assigned in onCreate, and every other method reads it. Calling them before onCreate
     * has set it throws UninitializedPropertyAccessException.
     */
    lateinit var mViewBinding: SystemAboutUsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the switch bit is set and a proxy handles the call, skip the original body
        val switches1 = SwordSwitches.switches1
        // Kotlin infix calls group left to right, so this reads as (byte shr 3) and 1, which tests
        // bit 3 alone. For example, a byte of 0b00001000 gives 1 and 0b00000111 gives 0. toInt
        // sign-extends negative bytes, but the mask still leaves just that one bit.
        if (switches1 != null && (switches1[716].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 5732).isSupported) return
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so the activity is already set up when the router
        // fills its fields.
        Router.getInstance().inject(this)
        // The binding must be assigned before initView, because initView dereferences it straight
        // away.
        mViewBinding = SystemAboutUsActivityBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        initView()
    }

    override fun onResume() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[717].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5740).isSupported) return
        super.onResume()
        setStatusBarLightMode(true)
        // Queries run on every resume, so a dot hidden by a tap stays hidden only if AboutService
        // now reports false for it.
        refreshItemStates()
    }

    fun initView() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[717].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5742).isSupported) return
        mViewBinding.run {
            // Each lambda passes the activity and the clicked view to a private handler that takes
            // the activity as a parameter.
            privacyItem.setOnClickListener{onPrivacyItemClick(this@AboutUsActivity, it)}
            userServiceAgreementItem.setOnClickListener{onUserServiceAgreementItemClick(this@AboutUsActivity, it)}
            thirdPartyServiceItem.setOnClickListener{onThirdPartyServiceItemClick(this@AboutUsActivity, it)}
            childrenPrivacyItem.setOnClickListener{onChildrenPrivacyItemClick(this@AboutUsActivity, it)}
            downloadServiceItem.setOnClickListener{onCheckUpdateClick(this@AboutUsActivity, it)}
            titleBar.setNavigationOnClickListener{onBackClick(this@AboutUsActivity, it)}
            icpItem.setOnClickListener{onBeianClick(this@AboutUsActivity, it)}
            // The fixed label prefix is followed by AppConfig.versionName, so the text shows
            // whatever that value holds when the view is built.
            versionTv.text = "版本号 ${AppConfig.versionName}"
        }
    }

    fun refreshItemStates() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[719].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5756).isSupported) return
        mViewBinding.run {
            // Each row's dot follows exactly one AboutService query, paired as written here:
            // privacy uses isPrivacyAccepted, user agreement uses isPolicyEnabled, third party
            // uses isAboutVisible, and children's privacy uses isPolicyUpdated.
            privacyItem.setRedDotVisible(AboutService.getAboutService().isPrivacyAccepted())
            userServiceAgreementItem.setRedDotVisible(AboutService.getAboutService().isPolicyEnabled())
            thirdPartyServiceItem.setRedDotVisible(AboutService.getAboutService().isAboutVisible())
            childrenPrivacyItem.setRedDotVisible(AboutService.getAboutService().isPolicyUpdated())
        }
    }

    fun disableChildrenPrivacyItem() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[722].toInt() shr 0 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5777).isSupported) return
        // The dot is hidden locally at once, and the service call follows. The next
        // refreshItemStates overrides this with whatever the service then reports.
        mViewBinding.childrenPrivacyItem.setRedDotVisible(false)
        AboutService.getAboutService().refreshPolicy()
    }

    fun disablePrivacyItem() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[720].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5765).isSupported) return
        mViewBinding.privacyItem.setRedDotVisible(false)
        AboutService.getAboutService().clearPolicyState()
    }

    fun disableThirdPartyServiceItem() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[721].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5773).isSupported) return
        mViewBinding.thirdPartyServiceItem.setRedDotVisible(false)
        AboutService.getAboutService().showPolicy()
    }

    fun disableUserServiceAgreementItem() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[721].toInt() shr 0 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 5769).isSupported) return
        mViewBinding.userServiceAgreementItem.setRedDotVisible(false)
        AboutService.getAboutService().openAboutPage()
    }

    private fun onPrivacyItemClick(activity: AboutUsActivity, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[723].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, view), null, 5787).isSupported) return
        // The dot is cleared before the page opens, so it is already gone when the user returns
        // and onResume re-reads the service.
        activity.disablePrivacyItem()
        activity.openUrl("https://c.y.qq.com/r/9fvC")
    }

    private fun onUserServiceAgreementItemClick(activity: AboutUsActivity, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[723].toInt() shr 6 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, view), null, 5791).isSupported) return
        activity.disableUserServiceAgreementItem()
        activity.openUrl("https://c.y.qq.com/r/1O2N")
    }

    private fun onThirdPartyServiceItemClick(activity: AboutUsActivity, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[724].toInt() shr 3 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, view), null, 5796).isSupported) return
        activity.disableThirdPartyServiceItem()
        activity.openUrl("https://c.y.qq.com/r/8JxS")
    }

    private fun onChildrenPrivacyItemClick(activity: AboutUsActivity, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[725].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, view), null, 5802).isSupported) return
        activity.disableChildrenPrivacyItem()
        activity.openUrl("https://c.y.qq.com/r/1jGe")
    }

    private fun onCheckUpdateClick(activity: AboutUsActivity, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[725].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, view), null, 5806).isSupported) return
        // The event is sent with an empty parameter map before the upgrade check starts, so it is
        // logged whatever the check later finds.
        ReportService.getService().report("my_page#system_setting#about_us_check_updates#click#0", emptyMap())
        UpgradeService.getService().checkUpgrade(activity)
    }

    private fun onBackClick(activity: AboutUsActivity, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[726].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, view), null, 5810).isSupported) return
        // Back only finishes this activity; no item state is saved here.
        activity.finish()
    }

    private fun onBeianClick(activity: AboutUsActivity, view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[726].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(activity, view), null, 5814).isSupported) return
        // This row opens a page but calls no disable method, so it has no red dot to clear.
        activity.openUrl("https://beian.miit.gov.cn?url_from=share&second_share=0&share_from=copy")
    }

    fun openUrl(url: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[722].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(url, this, 5783).isSupported) return
        // Every link row goes through here, and this activity serves as the context for
        // SchemeService.startWeb.
        SchemeService.get().startWeb(this, url)
    }
}
