/*
 * Removes every fragment from an activity's or a fragment's manager, strips fragment, lifecycle
 * and view-hierarchy state from a saved Bundle, and runs a callback once when a fragment's next
 * attached child resumes. Both public clearFragments overloads pass a FragmentManager to the
 * private version and catch exceptions so that failures are only logged. removeSaveBundle is
 * separate from clearing. onChildFragmentResumed chains a one-shot attach listener to a one-shot
 * lifecycle observer. The package declaration lets getFragmentContainerId read the fragment's
 * mContainerId field directly.
 */
package androidx.fragment.app

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.component.utils.LogUtil

/**
 * 清理 [Fragment] 以及移除 SaveBundle 中 Fragment 相关状态的工具。
 */
object FragmentCompat {

    private const val TAG = "FragmentCompat"
    /**
     * These are the Bundle keys that removeSaveBundle checks, each one tested and removed on its
     * own.
     */
    private const val ANDROIDX_FRAGMENTS_TAG = "android:support:fragments"
    private const val ANDROIDX_LIFECYCLE_TAG = "androidx.lifecycle.BundlableSavedStateRegistry.key"
    private const val ANDROID_FRAGMENTS_TAG = "android:fragments"
    private const val ANDROID_WINDOW_HIERARCHY_TAG = "android:viewHierarchyState"

    /**
     * If the activity's supportFragmentManager or the clearing throws an Exception, it is logged
     * and the call returns normally.
     */
    fun clearFragments(activity: FragmentActivity) {
        try {
            LogUtil.g(TAG, "clearFragments activity: $activity")
            clearFragments(activity.supportFragmentManager)
        } catch (e: Exception) {
            LogUtil.c(TAG, "clearFragments error: ${e.message}", e)
        }
    }

    fun clearFragments(fragment: Fragment) {
        try {
            LogUtil.g(TAG, "clearFragments fragment: $fragment")
            clearFragments(fragment.childFragmentManager)
        } catch (e: Exception) {
            LogUtil.c(TAG, "clearFragments error: ${e.message}", e)
        }
    }

    /**
     * An empty fragments list returns before any transaction is opened. A saved host state is only
     * logged, because the commit below allows state loss.
     */
    private fun clearFragments(fragmentManager: FragmentManager) {
        val childFragments = fragmentManager.fragments
        if (childFragments.isEmpty()) {
            LogUtil.l(TAG, "clearFragments cancel with empty")
            return
        }
        if (fragmentManager.isStateSaved) {
            LogUtil.l(TAG, "clearFragments with 'Host isStateSaved'")
        }

        val transaction = fragmentManager.beginTransaction()
        // All fragments are removed in one transaction, so they leave together rather than one
        // commit per fragment.
        for (childFragment in childFragments) {
            LogUtil.g(TAG, "clearFragments remove: $childFragment")
            transaction.remove(childFragment)
        }
        // Clearing the primary navigation fragment ensures that no removed fragment remains set as
        // the navigation target.
        transaction.setPrimaryNavigationFragment(null)
        // The synchronous commit means the fragments are gone when this returns. Catching
        // Throwable here, wider than the callers' Exception, turns commit errors into a log only.
        try {
            transaction.commitNowAllowingStateLoss()
        } catch (e: Throwable) {
            LogUtil.c(TAG, "clearFragments error: ${e.message}", e)
        }
    }

    /**
     * Returns true when at least one of the four keys was present. Every present key is removed
     * because no check stops early. For example, a bundle holding only the view hierarchy key
     * returns true, and an empty bundle returns false.
     */
    fun removeSaveBundle(bundle: Bundle): Boolean {
        var isSucceed = if (bundle.containsKey(ANDROIDX_FRAGMENTS_TAG)) {
            bundle.remove(ANDROIDX_FRAGMENTS_TAG)
            LogUtil.g(TAG, "removedSaveBundle 'FRAGMENTS_TAG'")
            true
        } else false
        if (bundle.containsKey(ANDROIDX_LIFECYCLE_TAG)) {
            bundle.remove(ANDROIDX_LIFECYCLE_TAG)
            LogUtil.g(TAG, "removedSaveBundle 'ANDROIDX_LIFECYCLE_TAG'")
            isSucceed = true
        }
        if (bundle.containsKey(ANDROID_FRAGMENTS_TAG)) {
            bundle.remove(ANDROID_FRAGMENTS_TAG)
            LogUtil.g(TAG, "removedSaveBundle 'ANDROID_FRAGMENTS_TAG'")
            isSucceed = true
        }
        if (bundle.containsKey(ANDROID_WINDOW_HIERARCHY_TAG)) {
            bundle.remove(ANDROID_WINDOW_HIERARCHY_TAG)
            LogUtil.g(TAG, "removedSaveBundle 'ANDROID_WINDOW_HIERARCHY_TAG'")
            isSucceed = true
        }
        return isSucceed
    }

    fun getFragmentContainerId(fragment: Fragment): Int {
        return fragment.mContainerId
    }

    /**
     * Returns false and registers nothing when reading childFragmentManager throws. Otherwise it
     * returns true at once, before any child attaches.
     */
    fun Fragment.onChildFragmentResumed(block: (Fragment) -> Unit): Boolean {
        val childFragmentManager = try {
            childFragmentManager
        } catch (e: Throwable) {
            LogUtil.m(TAG, "onChildFragmentResumed error: ${e.message}", e)
            return false
        }
        childFragmentManager.addFragmentOnAttachListener(object : FragmentOnAttachListener {
            override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
                // The listener removes itself on the first attach, so only the first child
                // attached after this call is watched and later children are ignored.
                childFragmentManager.removeFragmentOnAttachListener(this)
                val lifecycle = fragment.lifecycle
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_RESUME) {
                            // The observer removes itself before calling block, so block runs at
                            // most once, on the child's first ON_RESUME.
                            lifecycle.removeObserver(this)
                            block(fragment)
                        }
                    }
                })
            }
        })
        return true
    }

}
