package crash

/**
 * Each callback receives the CrashDesc of the crash at that stage.
 */
interface CrashListener {
    /**
     * Invoked when the crash is captured
     */
    fun onCrashCaptured(crashDesc: CrashDesc)
    /**
     * Invoked when the crash record finished
     */
    fun onCrashRecorded(crashDesc: CrashDesc)
    /**
     * Invoked when the crash upload finished
     */
    fun onCrashUploaded(crashDesc: CrashDesc)

}
