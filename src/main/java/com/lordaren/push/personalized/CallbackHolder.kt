package com.lordaren.push.personalized

/**
 * Holds an action-type callback, which must be assigned before register, plus the two action
 * codes.
 */
internal abstract class CallbackHolder {

    lateinit var callback: (Int) -> Unit

    abstract fun register()

    companion object {
        const val ACTION_TYPE_SCREEN_ON = 1
        const val ACTION_TYPE_USER_PRESENT = 2
    }
}
