/*
 * Serves login data through ILoginService, registered with ARouter at "/login/service". Each
 * getter asks a ServiceFactories manager on every call, with nothing cached. Getters that read
 * account extras fall back to "" or 0L when the active account, its extras or the key is missing.
 */
package login

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.service.login.ILoginService
import login.core.LoginListenerRegistry
import app.login2.LoginListener

@Route(path = "/login/service")
class LoginServiceImpl : ILoginService {
    /**
     * Needs no setup, and the context is ignored.
     */
    override fun init(context: Context?) {}

    override fun getLoginTime(): Long {
        val account = ServiceFactories.getSessionManager().getActiveAccount()
        // Reads the "expireTime" extra of the active account.
        return account?.getExtras()?.getLong("expireTime", 0L) ?: 0L
    }

    fun getOpenIdFromPack(): String {
        val account = ServiceFactories.getSessionManager().getActiveAccount()
        return account?.getExtras()?.getString("openId") ?: ""
    }

    override fun getNickname(): String {
        val account = ServiceFactories.getSessionManager().getActiveAccount()
        return account?.getExtras()?.getString("nickname") ?: ""
    }

    override fun getAccessToken(): String {
        val account = ServiceFactories.getSessionManager().getActiveAccount()
        return account?.getExtras()?.getString("token") ?: ""
    }

    override fun getRefreshToken(): String {
        // The user sig bytes are decoded as UTF-8; null or empty bytes give "".
        val token = ServiceFactories.getLoginManager().getUserSigBytes()
        return if (token != null && token.isNotEmpty()) {
            String(token, Charsets.UTF_8)
        } else {
            ""
        }
    }

    override fun getOpenId(): String? = ServiceFactories.getUserInfoManager().getOpenId()

    override fun getAvatarUrl(): String {
        val type = getOpenId()
        return mapLoginType(type)
    }

    override fun isLoggedIn(): Boolean = ServiceFactories.getLoginManager().isLoggedIn()

    override fun isLoginExpired(): Boolean = ServiceFactories.getLoginManager().isLoginExpired()

    override fun getSessionKey(): String = ServiceFactories.getLoginManager().getSessionKey() ?: ""

    override fun getUin(): Long = ServiceFactories.getLoginManager().getAccountUin()

    /** The open key is the access token the login stored. */
    override fun getOpenKey(): String = getAccessToken()

    /** The login type, as mapLoginType maps it ("0" when none is known). */
    override fun getOpenType(): String = mapLoginType(ServiceFactories.getLoginManager().getLoginType())

    override fun addLoginListener(listener: LoginListener?) {
        // The listener is added to the collection that LoginListenerRegistry.getListeners()
        // returns, and nothing here removes it.
        LoginListenerRegistry.getListeners().add(listener)
    }

    /**
     * Maps "0" to "2", "1" to "3", "2" and "3" to "1", keeps "100", and maps null or any other
     * value to "0". For example, getOpenType with login type "3" returns "1".
     */
    fun mapLoginType(value: String?): String = when (value) {
        "0" -> "2"
        "1" -> "3"
        "2", "3" -> "1"
        "100" -> "100"
        else -> "0"
    }
}
