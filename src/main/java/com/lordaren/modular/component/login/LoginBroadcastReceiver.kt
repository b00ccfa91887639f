/*
 * Keeps a receiver for the in-process "login_action_need_relogin" broadcast and passes its extras
 * to whichever ReloginListener is set when a broadcast arrives. The object comes from a Factory,
 * fed the context from AppContextHolder2. The listener is read at delivery time, so it can be set
 * before or after register(), and nothing is delivered until register() has run.
 */
package com.lordaren.modular.component.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2
import app.core.Factory
import com.tencent.component.utils.LogUtil

class LoginBroadcastReceiver private constructor(
    private val appContext: Context
) {

    companion object {
        private val factory: Factory<LoginBroadcastReceiver, Context> =
            object : Factory<LoginBroadcastReceiver, Context>() {
                override fun create(appContext: Context): LoginBroadcastReceiver {
                    return LoginBroadcastReceiver(appContext)
                }
            }

        @JvmStatic
        val instance: LoginBroadcastReceiver
            get() = factory.get(AppContextHolder2.getContext())
    }

    interface ReloginListener {
        fun onRelogin(notifyServer: Boolean, title: String, msg: String)
    }

    private val reloginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.g("LoginBroadcastReceiver", "re-login broadcast received")
            // Missing extras fall back to false and empty strings, so the listener never receives
            // null title or message.
            val notifyServer = intent.getBooleanExtra("login_extra_notify_server", false)
            val title = intent.getStringExtra("login_extra_relogin_title") ?: ""
            val msg = intent.getStringExtra("login_extra_relogin_msg") ?: ""
            // With no listener set, the broadcast is logged and then dropped.
            reloginListener?.onRelogin(notifyServer, title, msg)
        }

    }

    var reloginListener: ReloginListener? = null

    fun register() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("login_action_need_relogin")
        // LocalBroadcastManager only delivers intents sent through its own instance inside this
        // process, not system or cross-app broadcasts.
        LocalBroadcastManager.getInstance(AppContextHolder2.getContext())
            .registerReceiver(reloginReceiver, intentFilter)
    }

}
