package app.startup

/**
 * The start-up steps the app marks as it starts (application attach and create, main activity,
 * splash, root view drawn, login and ad steps); [getTracker] is the process's tracker, StartupMonitor.
 */
interface StartupTrackerHolder {
    fun markRootBase()
    fun onAppAttach()
    fun onAppCreate()
    fun onMainActivityInit()
    fun reportRootViewDraw(time: Long)
    fun onSplashCreate()
    fun onSplashExposure()
    fun onMainActivityCreate()
    fun markLoginBase()
    fun recordLoginStep()
    fun markAdBase()
    fun recordAdRequest()
    fun recordAdFlow()

    companion object {
        @JvmStatic
        fun getTracker(): StartupTrackerHolder = StartupMonitor.INSTANCE
    }
}
