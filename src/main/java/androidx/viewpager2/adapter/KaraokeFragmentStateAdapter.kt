/*
 * Adds a single no-argument callback to FragmentStateAdapter that fires after each
 * placeFragmentInViewHolder call; all three constructors pass straight to the parent.
 */
package androidx.viewpager2.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/**
 * 统一业务上关于Fragment的回调扩展
 */
abstract class KaraokeFragmentStateAdapter : FragmentStateAdapter {
    /**
     * Starts as a no-op, so calls before a listener is set do nothing.
     */
    private var mOnFragmentChangedListener: () -> Unit = {}

    constructor(fragment: Fragment) : super(fragment)

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(fragmentManager, lifecycle)

    fun setOnFragmentChangedListener(listener: () -> Unit) {
        mOnFragmentChangedListener = listener
    }

    override fun placeFragmentInViewHolder(holder: FragmentViewHolder) {
        try {
            super.placeFragmentInViewHolder(holder)
            // If super throws, the listener is skipped; exceptions from either call are printed
            // and swallowed.
            mOnFragmentChangedListener.invoke()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
