/*
 * Forwards login-result and logout events to a swappable Environment2 delegate, which starts as
 * DefaultEnvironment until setEnvironment replaces it.
 */
package env

import app.login2.LoginRegisterResult

object EnvironmentHolder : Environment2 {

    private var environment: Environment2 = DefaultEnvironment()

    override fun onLoginResult(loginResult: LoginRegisterResult?) {
        environment.onLoginResult(loginResult)
    }

    override fun onLogout() {
        environment.onLogout()
    }

    fun setEnvironment(env: Environment2) {
        this.environment = env
    }
}
