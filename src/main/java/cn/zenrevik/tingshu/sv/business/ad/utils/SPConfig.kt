package cn.zenrevik.tingshu.sv.business.ad.utils

import android.content.Context
import android.content.SharedPreferences

import com.tencent.base.Global

import login.ServiceFactories

object SPConfig{
    // Preferences kept separately for each user
    val pref: SharedPreferences by lazy {
        // The uid is read once, on first access; a later user switch keeps using this same file.
        Global.getContext().getSharedPreferences(
            "user_config_${ServiceFactories.getUserInfoManager().getUid()}", Context.MODE_PRIVATE
        )
    }
}
