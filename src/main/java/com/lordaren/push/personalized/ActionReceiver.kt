/*
 * Base for action sources driven by a broadcast. register builds an empty filter, lets the
 * subclass add its actions, then registers the single receiver with the stored context. Each
 * broadcast that receiver gets is passed to the subclass's handleReceive.
 */
package com.lordaren.push.personalized

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

internal abstract class ActionReceiver(application: Context) : CallbackHolder() {
    private val context = application
    protected val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            handleReceive(context, intent)
        }
    }

    abstract fun configureFilter(intentFilter: IntentFilter)

    abstract fun handleReceive(context: Context?, intent: Intent?)

    override fun register() {
        val intentFilter = IntentFilter()
        configureFilter(intentFilter)
        // From Android 13 (TIRAMISU) an export flag is passed, marking the receiver as not
        // exported; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    fun getContext(): Context {
        return context
    }
}
