/*
 * Tracks activities through lifecycle callbacks in two newest-first deques of weak references, one
 * for created and one for resumed activities. Each callback edits a deque and then writes the
 * elapsed time into a LiveData that serves only as a change signal. On each signal,
 * observeTopActivity's observer reads the head of the resumed deque and passes it on if it is
 * still alive. The returned CancelHandle detaches that observer, and in ONCE mode the observer
 * detaches itself after its first delivery.
 */
package cn.zenrevik.tingshu.sv.common.base.startup

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.collections.ArrayDeque
import adapter.ActivityLifecycleAdapter

/**
 * [createdActivities]管理onCreate、onDestroy
 * [resumedActivities]管理onResume、onPause
 * [lastModifiedTime]数据变化时向外传递
 */
internal class OpenedActivityProviderImpl : ActivityLifecycleAdapter(), OpenedActivityProvider {

    companion object {
        private val debugLog = false

        /**
         * 筛选有效的栈顶Activity
         * 跳过已释放、结束或销毁的Activity
         */
        private fun observeAvailableTopActivity(
            deque: ArrayDeque<WeakReference<Activity>>,
            data: MutableLiveData<Long>,
            mode: OpenedActivityProvider.ListenMode,
            observer: Observer<Activity>
        ): CancelHandle {
            // Shared with the returned handle; whether set here or by cancel, it stops a later
            // registration and a second removal.
            val isCancelled = AtomicBoolean(false)

            val dataObserver = object : Observer<Long> {
                private fun dispatchTopActivity(time: Long) {
                    val topActivity = deque.firstOrNull()
                        ?.get()
                    // Only the head is checked: if it is cleared, finishing or destroyed, this
                    // signal delivers nothing and the observer waits for the next one.
                    if (topActivity != null && isActivityAlive(topActivity)) {
                        if (mode == OpenedActivityProvider.ListenMode.ONCE) {
                            // Setting the flag first makes a later cancel() do nothing, because
                            // its compareAndSet fails and the observer is already removed.
                            isCancelled.set(true)
                            data.removeObserver(this)
                        }
                        observer.onChanged(topActivity)
                    }
                }

                override fun onChanged(value: Long) {
                    dispatchTopActivity(value)
                }
            }

            return CancelHandle(isCancelAtomic = isCancelled) {
                ThreadPoolHelper.post { data.removeObserver(dataObserver) }
            }.also { handle ->
                ThreadPoolHelper.post {
                    if (!handle.isCancelled()) data.observeForever(dataObserver)
                }
            }
        }

        /**
         * 队列中移除activity及已释放的引用
         */
        private fun removeFromDeque(deque: ArrayDeque<WeakReference<Activity>>, activity: Activity) {
            val iterator = deque.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Also drops references that have been cleared, so dead entries do not pile up in
                // the deque.
                if (item.get() == null || item.get() == activity) {
                    iterator.remove()
                }
            }
        }

        private fun isActivityAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
    }


    private val createdActivities: ArrayDeque<WeakReference<Activity>> = ArrayDeque()

    private val resumedActivities: ArrayDeque<WeakReference<Activity>> = ArrayDeque()

    /**
     * Starts at 0 so it always holds a value; dispatchTopActivity never uses the number itself.
     */
    private val lastModifiedTime = MutableLiveData(0L)

    override fun observeTopActivity(mode: OpenedActivityProvider.ListenMode, observer: Observer<Activity>): CancelHandle {
        if (debugLog) LogUtil.log("OpenedActivityProvider", "observerTopResumeActivity: observer=$observer, listenMode=$mode")
        return observeAvailableTopActivity(resumedActivities, lastModifiedTime, mode, observer)
    }


    private fun notifyModified(from: String, activity: Activity) {
        if (debugLog) LogUtil.log(
            "OpenedActivityProvider",
            "onModified:from=$from, createList=${createdActivities.size}, resumeList=${resumedActivities.size}, activity=$activity"
        )
        // setValue notifies observers on every change, even if the time repeats. Example: A
        // resumed gives [A] and delivers A; A paused gives [] and delivers nothing; B resumed
        // gives [B] and delivers B.
        lastModifiedTime.value = SystemClock.elapsedRealtime()
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdActivities.addFirst(WeakReference(activity))
        notifyModified("onActivityCreated", activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        removeFromDeque(createdActivities, activity)
        notifyModified("onActivityDestroyed", activity)
    }

    override fun onActivityPaused(activity: Activity) {
        removeFromDeque(resumedActivities, activity)
        notifyModified("onActivityPaused", activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // New entries go to the front, so firstOrNull is the most recently resumed activity.
        resumedActivities.addFirst(WeakReference(activity))
        notifyModified("onActivityResumed", activity)
    }
}
