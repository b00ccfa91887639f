// Stand-in for the social SDK's share manager, which hands a share to the WeChat/QQ platform SDKs
// (not in this build). Written from its callers: every share ends at once as an error result of
// its target, told to the caller's listener with the activity (else the app) as context.
package com.lordaren.modular.component.socialsdkcore.manager

import android.app.Activity
import android.content.Context
import app.core.AppContextHolder2
import com.lordaren.modular.component.socialsdkcore.exception.SocialError
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import social.ShareResult

object ShareManager {

    @JvmStatic
    @JvmOverloads
    fun share(target: Int, obj: ShareObj, activity: Activity? = null, listener: (Context, ShareResult) -> Unit) {
        val context: Context = activity ?: AppContextHolder2.getContext()
        listener(context, ShareResult.ofError(target, obj, SocialError("no share platform for target $target")))
    }
}
