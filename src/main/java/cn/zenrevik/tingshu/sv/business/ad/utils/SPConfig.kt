package cn.zenrevik.tingshu.sv.business.ad.utils

import android.content.Context
import android.content.SharedPreferences

import com.tencent.base.Global

import login.ServiceFactories

object SPConfig{
    // Preferences kept separately for each user, the signed-in user's at each access
    val pref: SharedPreferences
        get() = Global.getContext().getSharedPreferences(
            "user_config_${ServiceFactories.getUserInfoManager().getUid()}", Context.MODE_PRIVATE
        )
}
