/*
 * Holds a download listener through a weak reference and passes it availability, error and
 * progress events. Once the listener has been garbage-collected, every event is dropped without
 * notice.
 */
package daltelix

import java.lang.ref.WeakReference

// Forwards callbacks without keeping the wrapped listener alive.
internal class WeakResCallback(callback: DownloadListener2) : DownloadListener2 {
    private val callbackRef: WeakReference<DownloadListener2> = WeakReference(callback)
    override fun onResAvailable(resPath: String) {
        callbackRef.get()?.onResAvailable(resPath)
    }

    override fun onResError(errorCode: Int) {
        callbackRef.get()?.onResError(errorCode)
    }

    override fun onProgress(progress: Int) {
        callbackRef.get()?.onProgress(progress)
    }
}
