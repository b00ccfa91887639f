/*
 * Sends each crash event to every registered CrashListener, in list order, on the caller's thread.
 */
package crash

import java.util.concurrent.CopyOnWriteArrayList

/**
 * [CrashNotifier]
 * 观察者模式
 * 回调给各[CrashListener]实现
 */
internal object CrashNotifier {
    /**
     * Callers register listeners by adding to this public list; its copy-on-write design lets
     * notification loops run while listeners are added or removed.
     */
    val listeners = CopyOnWriteArrayList<CrashListener>()

    fun notifyCrashRecorded(crashDesc: CrashDesc) {
        for (l in listeners) {
            l.onCrashRecorded(crashDesc)
        }
    }

    fun notifyCrashUploaded(crashDesc: CrashDesc) {
        for (l in listeners) {
            l.onCrashUploaded(crashDesc)
        }
    }

    fun notifyCrashCaptured(crashDesc: CrashDesc) {
        for (l in listeners) {
            l.onCrashCaptured(crashDesc)
        }
    }
}
