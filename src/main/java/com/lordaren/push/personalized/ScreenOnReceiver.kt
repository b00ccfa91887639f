package com.lordaren.push.personalized

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Listens for the screen turning on and reports ACTION_TYPE_SCREEN_ON through the callback,
 * ignoring the broadcast's context and intent.
 */
internal class ScreenOnReceiver(application: Context) :ActionReceiver(application) {
    override fun configureFilter(intentFilter: IntentFilter) {
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
    }

    override fun handleReceive(context: Context?, intent: Intent?) {
        callback(ACTION_TYPE_SCREEN_ON)
    }

}
