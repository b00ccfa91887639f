package cn.zenrevik.tingshu.sv.component.service.account

import android.os.Bundle
import androidx.lifecycle.LifecycleCoroutineScope
import com.alibaba.android.arouter.facade.template.IProvider
import delay.LoginDelayInfo
import dialog.BridgeCallback
import router.Router
import user.SocialUser

/**
 * The account service: login state of the current user and the ways into the login page. Served
 * by the router under "/account/service".
 */
interface AccountService : IProvider {

    /** How a login block asks the user to log in: a half dialog or the login page. */
    enum class BlockMode { DIALOG, PAGE }

    fun checkWxInstalled(): Boolean

    fun gotoLogin(
        from: String?,
        desc: String? = null,
        jumpUrl: String? = null,
        args: Bundle? = null,
        forceEnterLogin: Boolean? = null
    )

    /**
     * Opens login for a page's request (fromWeb: a web page asked for it): the login page, which
     * goes on to jumpUrl once the user is in.
     */
    fun showLoginDialog(fromPage: String?, desc: String?, jumpUrl: String?, fromWeb: Boolean = false) {
        gotoLogin(fromPage, desc, jumpUrl)
    }

    fun navigateToAccount(fromTag: String, args: Bundle? = null): Boolean

    fun showLoginBlock(
        blockMode: BlockMode,
        fromTag: String,
        args: Bundle? = null,
        options: BridgeCallback.Options? = null
    ): Boolean

    /** True when the user may go on without logging in first. */
    fun checkPermission(from: String?): Boolean = isLoggedIn

    fun login(scope: LifecycleCoroutineScope, loginType: Int, listener: (Int, SocialUser?) -> Unit)

    val lastLoginTime: Long
        get() = 0L

    fun isLoginBlocked(loginToken: String?): Boolean = false

    val userId: Long

    val accessToken: String

    val sessionKey: String

    val uid: String

    val isLoggedIn: Boolean

    val isVip: Boolean

    /** The anonymous (tourist) account, which the login manager marks as its special account. */
    fun isTourist(): Boolean = login.ServiceFactories.getLoginManager().isSpecialAccount()

    /** Nobody is signed in. */
    fun isGuest(): Boolean = !isLoggedIn

    /** The signed-in account's login type as the login manager keeps it ("0", "1", ...). */
    fun getLoginType(): String

    fun showLoginDelayDialog(loginResult: LoginDelayInfo? = null)

    /** The uid of the anonymous (tourist) account this device last logged in with; empty if none. */
    fun getLastAnonymousUidString(): String

    /** Whether the text is a mainland mobile number the SMS login can send a code to. */
    fun isPhoneNumberValid(phone: String?): Boolean

    /** Whether the text has the form of the SMS verification code. */
    fun isVerifyCodeValid(code: String?): Boolean

    /** Whether teenager mode is on (kept across starts). */
    fun isTeenagerMode(): Boolean

    /** Opens an account page by name ("teenager": the teenager mode page). */
    fun openPage(page: String)

    /** Whether the signed-in account logged in with a phone number (login types "2" and "3"). */
    fun isPhoneLogin(): Boolean

    companion object {
        @JvmStatic
        val instance: AccountService
            get() = Router.getInstance().build("/account/service").navigation() as AccountService
    }
}
