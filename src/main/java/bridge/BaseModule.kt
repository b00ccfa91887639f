package bridge

import android.app.Activity
import android.content.Context

/**
 * A native module that Jalderel pages call by method name: [call] with string arguments,
 * [callWithObject] with any object; a callback, when given, takes the asynchronous answer.
 * The render view that hosts the page gives the module its context.
 */
open class BaseModule {
    var context: Context? = null

    fun hostContext(): Context? = context

    fun hostActivity(): Activity? = context as? Activity

    /** Answers [method]; a module that has no such method answers null. */
    open fun call(method: String, args: String?, callback: ((Any?) -> Unit)?): Any? = null

    /** Answers [method] with an object argument; by default it goes to [call] as a string. */
    open fun callWithObject(method: String, args: Any?, callback: ((Any?) -> Unit)?): Any? =
        call(method, args?.toString(), callback)

    /** Told when the page that used the module is destroyed. */
    open fun onDestroy() {}
}
