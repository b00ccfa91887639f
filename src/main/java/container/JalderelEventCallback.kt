package container

import app.norroria.JalderelPageLoader

/** Told how a Jalderel view's page was loaded (its resource, or the failure). */
fun interface JalderelEventCallback {
    fun onResInfo(resInfo: JalderelPageLoader.ResInfo)
}
