// Stand-in for the social SDK's login manager, which asks the WeChat/QQ platform SDKs (not in
// this build) to authorize the user. Written from its callers: every login ends at once as an
// error result of its target, told to the caller's listener with the activity in front; with no
// activity in front there is nothing to authorize from and nothing is told.
package com.lordaren.modular.component.socialsdkcore.manager

import android.app.Activity
import app.runtime.LifecycleDispatcher
import com.lordaren.modular.component.socialsdkcore.exception.SocialError
import social.LoginResult

object LoginManager {

    @JvmStatic
    fun login(target: Int, listener: (Activity, LoginResult) -> Unit) {
        val activity = LifecycleDispatcher.getInstance().currentActivity ?: return
        listener(activity, LoginResult.ofErrorWithCode(target, SocialError("no login platform for target $target")))
    }
}
