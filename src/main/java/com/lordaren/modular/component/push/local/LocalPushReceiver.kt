/*
 * Reads a LocalPushData from the extra_data extra and hands it to
 * LocalPushReceiver2.handlePushData; if the extra is absent, of another type, or fails to
 * deserialize, it runs LocalPushReceiver2.executeCoreLogic(false) instead.
 */
package com.lordaren.modular.component.push.local

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.localpush.LocalPushReceiver2
import com.tencent.component.utils.LogUtil

/**
 * 本地推送receiver
 */
class LocalPushReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "l5p-LocalPushReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.g(TAG, "onReceive $intent")
        var data: LocalPushData? = null
        try {
            // Deserialization and cast errors are caught here, which leaves data null so the
            // fallback branch runs.
            data = intent.getSerializableExtra("extra_data") as LocalPushData?
        } catch (e: Exception) {
            //如果getSerializableExtra抛出异常,则可能会受到攻击
            LogUtil.b(TAG, "onReceive, be attacked?")
        }

        if (data != null) {
            //如果接收到的data不为空，则走正常流程
            LogUtil.g(TAG, "onReceive data is not null")
            LocalPushReceiver2.handlePushData(data)
        } else {
            LogUtil.g(TAG, "onReceive data is null")
            LocalPushReceiver2.executeCoreLogic(false)
        }
    }
}
