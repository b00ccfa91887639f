package delay

/**
 * The caller's side of the login-delay dialog: told whether the user logged in from it.
 */
interface LoginDelayInfo {
    fun onSuccess(result: Long?)

    fun onFailure(code: Int?)
}
