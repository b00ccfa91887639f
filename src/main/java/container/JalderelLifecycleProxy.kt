package container

/** A Jalderel page's view that its host drives through the host's own lifecycle. */
interface JalderelLifecycleProxy : JalderelDialog {
    fun onDetach()
    fun onPause()
    fun onResume()
}
