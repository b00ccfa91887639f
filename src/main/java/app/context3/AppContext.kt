/*
 * Holds the Application set from outside; getContext yields its applicationContext, or null until
 * it is set.
 */
package app.context3

import android.app.Application
import android.content.Context

object AppContext {

    var application: Application? = null

    fun getContext(): Context? {
        return application?.applicationContext
    }
}
