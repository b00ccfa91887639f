package env

import app.login2.LoginRegisterResult

object EnvironmentHolder : Environment2 {

    /**
     * Calls go to whichever environment was set last, or DefaultEnvironment if none was set.
     */
    private var environment: Environment2 = DefaultEnvironment()

    override fun report(loginResult: LoginRegisterResult?) {
        environment.report(loginResult)
    }

    override fun flush() {
        environment.flush()
    }

    fun setEnvironment(env: Environment2) {
        this.environment = env
    }
}
