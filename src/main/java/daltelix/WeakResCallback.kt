package daltelix

import java.lang.ref.WeakReference

// Forwards callbacks without keeping the wrapped listener alive.
internal class WeakResCallback(callback: DownloadListener2) : DownloadListener2 {
    private val callbackRef: WeakReference<DownloadListener2> = WeakReference(callback)
    /**
     * Once the listener is collected, events are dropped; callers must keep their own strong
     * reference.
     */
    override fun onResLoaded(resPath: String) {
        callbackRef.get()?.onResLoaded(resPath)
    }

    override fun onProgress(progress: Int) {
        callbackRef.get()?.onProgress(progress)
    }
}
