package app.ad.util

import android.content.Context
import android.content.SharedPreferences
import com.tencent.base.Global
import login.ServiceFactories

/**
 * 用户级配置偏好设置访问工具
 * 用于存储和访问用户特定的配置设置
 */
object UserConfigPrefs {
    /**
     * The user id is read at each call, so the file follows the user who is signed in.
     */
    private fun createPrefs(): SharedPreferences {
        return Global.c()
            .getSharedPreferences("user_config_" + ServiceFactories.getUserInfoManager().getUid(), Context.MODE_PRIVATE)
    }

    fun getUserPrefs(): SharedPreferences = createPrefs()
}
