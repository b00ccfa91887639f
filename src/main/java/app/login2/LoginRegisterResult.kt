/*
 * Carries whether login succeeded and the uid, both mutable and false or null by default.
 */
package app.login2

data class LoginRegisterResult(
    var isLogin: Boolean = false,
    var uid: String? = null
) {
    override fun toString(): String {
        return "LoginRegisterResultBean(isLogin=$isLogin, uid=$uid)"
    }
}
