package svcontext

import android.app.Application

/**
 * The sv modules' context: the application, attached by MainApplication before any module runs.
 */
object SvContextHolder {

    @Volatile
    var application: Application? = null
        private set

    @JvmStatic
    fun attach(application: Application) {
        this.application = application
    }
}
