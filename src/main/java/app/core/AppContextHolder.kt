/*
 * Keeps the Application passed to init; reading it earlier throws.
 */
package app.core

import android.app.Application

object AppContextHolder {
    lateinit var applicationContext: Application

    fun init(application: Application) {
        applicationContext = application
    }
}
