package com.lordaren.push.personalized

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Listens for the user-present broadcast, sent once the keyguard is gone, and reports
 * ACTION_TYPE_USER_PRESENT through the callback.
 */
internal class UserPresentReceiver(application: Context) : ActionReceiver(application) {
    override fun configureFilter(intentFilter: IntentFilter) {
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
    }

    override fun handleReceive(context: Context?, intent: Intent?) {
        callback(ACTION_TYPE_USER_PRESENT)
    }
}
