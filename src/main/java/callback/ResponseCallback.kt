package callback

import delay.LoginDelayInfo

/**
 * A login request's callback whose base handling closes what the caller showed while waiting:
 * a result or an error each end in dismissDialog. It is the login presenter's callback type, so a
 * login's success (with the account id) arrives as onResult and its failure (with the error code)
 * as onError.
 */
open class ResponseCallback : LoginDelayInfo {

    open fun onResult(errCode: Long?) {
        dismissDialog()
    }

    open fun onError(type: Int?) {
        dismissDialog()
    }

    open fun dismissDialog() {
    }

    final override fun onSuccess(result: Long?) {
        onResult(result)
    }

    final override fun onFailure(code: Int?) {
        onError(code)
    }
}
