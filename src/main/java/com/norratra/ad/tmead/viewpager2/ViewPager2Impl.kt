/*
 * Adapts a ViewPager2 to IViewPager and gives it endless paging plus timed auto-advance. The
 * instance registers itself as the pager's callback and forwards every page event to the
 * registered listeners. Before forwarding an idle state, it jumps without animation from the first
 * or last item back to the middle. setDuration starts an AutoPlayHandler loop on the main looper
 * that advances one page per delay, and resetViewPagerDuration stops it. setAdapter assigns a
 * CyclicRecyclerAdapter and then swaps in a LayoutManagerProxy by reflection.
 */
package com.norratra.ad.tmead.viewpager2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.core.view.children
import com.norratra.ad.common.log.Logger
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.r.b.CyclicPagerAdapter
import com.norratra.ad.r.b.CyclicRecyclerAdapter
import com.norratra.ad.widget.pager.PageChangeListener
import com.norratra.ad.tmead.cyclicbanner.IViewPager
import java.lang.ref.WeakReference
import java.util.HashSet

class ViewPager2Impl(private val context: Context) : ViewPager2.OnPageChangeCallback(), IViewPager {

    val viewPager2: ViewPager2 = ViewPager2(context)

    val onPageChangeCallbackSet: HashSet<PageChangeListener> = HashSet()

    /**
     * Bound to the main looper, so auto-advance page changes run on the UI thread.
     */
    private val mainHandler: AutoPlayHandler

    init {
        viewPager2.registerOnPageChangeCallback(this)
        mainHandler = AutoPlayHandler(this, Looper.getMainLooper())
    }

    // Swaps ViewPager2's internal layout manager for a LayoutManagerProxy through reflection.
    private fun setLayoutManagerProxy() {
        // All reflection sits in one try block. If a step fails, the earlier steps stay applied
        // and the error is only logged.
        try {
            // Returns without changes when the pager's first child is not a RecyclerView.
            val recyclerView = viewPager2.getChildAt(0) as? RecyclerView ?: return
            // A layout manager that is not a LinearLayoutManager throws here, and the catch below
            // logs it.
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val layoutManagerProxy = LayoutManagerProxy(context, linearLayoutManager, 200)
            recyclerView.layoutManager = layoutManagerProxy
            // Assigning the proxy makes RecyclerView detach the old manager and clear its
            // mRecyclerView, so that reference is written back here.
            val recyclerViewField = RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            recyclerViewField.set(linearLayoutManager, recyclerView)
            // ViewPager2 keeps its own layout manager reference, which is pointed at the proxy so
            // it matches the RecyclerView.
            val layoutManagerField = ViewPager2::class.java.getDeclaredField("mLayoutManager")
            layoutManagerField.isAccessible = true
            layoutManagerField.set(viewPager2, layoutManagerProxy)
            // The transformer helper and, below, the scroll event helper each hold their own
            // layout manager field. Each is updated only when the helper exists.
            val transformerAdapterField = ViewPager2::class.java.getDeclaredField("mPageTransformerAdapter")
            transformerAdapterField.isAccessible = true
            val transformerAdapter = transformerAdapterField.get(viewPager2)
            if (transformerAdapter != null) {
                val transformerLayoutManagerField = transformerAdapter.javaClass.getDeclaredField("mLayoutManager")
                transformerLayoutManagerField.isAccessible = true
                transformerLayoutManagerField.set(transformerAdapter, layoutManagerProxy)
            }
            val eventAdapterField = ViewPager2::class.java.getDeclaredField("mScrollEventAdapter")
            eventAdapterField.isAccessible = true
            val eventAdapter = eventAdapterField.get(viewPager2)
            if (eventAdapter != null) {
                val eventLayoutManagerField = eventAdapter.javaClass.getDeclaredField("mLayoutManager")
                eventLayoutManagerField.isAccessible = true
                eventLayoutManagerField.set(eventAdapter, layoutManagerProxy)
            }
        } catch (e: Throwable) {
            Logger.errorWithThrowable("ViewPager2Impl", "setLayoutManagerProxy, error: ", e)
        }
    }

    override fun adjustLargeScreen(bannerItemWidth: Int) {
        // Assumes the first child is a RecyclerView and throws otherwise. For example, with
        // bannerItemWidth 300 and density 2, the padding is 4px on the left and 336px on the
        // right.
        val recyclerView = viewPager2.getChildAt(0) as RecyclerView
        recyclerView.setPadding(DisplayUtils.dp2px(2.0f), 0, bannerItemWidth + DisplayUtils.dp2px(18.0f), 0)
        // Turning off clipping lets pages draw into the padding, so part of the neighbouring page
        // stays visible.
        recyclerView.clipToPadding = false
    }

    override fun findViewWithTag(any: Any): View? {
        return viewPager2.findViewWithTag(any)
    }

    override fun getChildView(): Sequence<View> {
        return viewPager2.children
    }

    override fun getCurrentItem(): Int {
        return viewPager2.currentItem
    }

    override fun getItemCount(): Int {
        val adapter = viewPager2.adapter
        return if (adapter != null) adapter.itemCount else 0
    }

    override fun getRealItemCount(): Int {
        val adapter = viewPager2.adapter
        // Returns 0 when there is no adapter or it is not a CyclicRecyclerAdapter.
        val cyclicRecyclerAdapter = adapter as? CyclicRecyclerAdapter
        if (cyclicRecyclerAdapter != null) {
            return cyclicRecyclerAdapter.getRealItemCount()
        }
        return 0
    }

    override fun getView(): View {
        return viewPager2
    }

    override fun offscreenPageLimit(limit: Int) {
        viewPager2.offscreenPageLimit = limit
    }

    override fun onPageScrollStateChanged(state: Int) {
        val currentItem = getCurrentItem()
        // State 0 is idle. Both checks use the item read before any jump, so with 10 items
        // position 0 jumps to 5 and position 9 jumps to 4. With a single item, both conditions
        // hold.
        if (state == 0) {
            if (currentItem == 0) {
                setCurrentItem(getItemCount() / 2, false)
            }
            if (currentItem == getItemCount() - 1) {
                setCurrentItem((getItemCount() / 2) - 1, false)
            }
        }
        // Listeners receive the idle state only after any wrap-around jump has been requested.
        for (callback in onPageChangeCallbackSet) {
            callback.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        for (callback in onPageChangeCallbackSet) {
            callback.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    override fun onPageSelected(position: Int) {
        for (callback in onPageChangeCallbackSet) {
            callback.onPageSelected(position)
        }
    }

    override fun registerOnPageChangeCallback(onPageChangeCallback: PageChangeListener) {
        onPageChangeCallbackSet.add(onPageChangeCallback)
    }

    override fun release() {
        onPageChangeCallbackSet.clear()
        viewPager2.unregisterOnPageChangeCallback(this)
    }

    override fun resetViewPagerDuration() {
        // Removes the pending advance, so auto-play stays stopped until setDuration is called
        // again.
        mainHandler.removeMessages(1)
    }

    override fun setAdapter(adapter: CyclicRecyclerAdapter, callbackWithInnerPosition: Boolean) {
        Logger.debug("ViewPager2Impl", "setAdapter, adapter = $adapter")
        viewPager2.adapter = adapter
        // The layout manager is swapped after every adapter assignment.
        setLayoutManagerProxy()
    }

    override fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        viewPager2.setCurrentItem(position, smoothScroll)
    }

    override fun setDuration(duration: Long) {
        // Clearing first keeps at most one advance pending. For example, setDuration(3000) moves
        // one page after 3 s and then every 3 s, and calling it again restarts the timer.
        mainHandler.removeMessages(1)
        val obtainMessage = mainHandler.obtainMessage()
        obtainMessage.what = 1
        // The delay travels in the message so the handler can reschedule with the same value.
        obtainMessage.obj = duration
        mainHandler.sendMessageDelayed(obtainMessage, duration)
    }

    override fun setSwipeEnable(isEnable: Boolean) {
        viewPager2.isUserInputEnabled = isEnable
    }

    override fun setVisibility(visibility: Int) {
        viewPager2.visibility = visibility
    }

    override fun unregisterOnPageChangeCallback(onPageChangeCallback: PageChangeListener) {
        onPageChangeCallbackSet.remove(onPageChangeCallback)
    }

    override fun setAdapter(adapter: CyclicPagerAdapter, callbackWithInnerPosition: Boolean) {
    }

    // Advances the pager by one page and reschedules itself with the same delay.
    class AutoPlayHandler(viewPager2Impl: ViewPager2Impl, looper: Looper) : Handler(looper) {

        /**
         * The weak reference keeps queued messages from holding the instance alive. Once it is
         * collected, the next message returns early and the loop ends.
         */
        private val viewPager2Ref: WeakReference<ViewPager2Impl> = WeakReference(viewPager2Impl)

        override fun handleMessage(msg: Message) {
            val viewPager2Impl = viewPager2Ref.get() ?: return
            if (msg.what == 1) {
                val viewPager2 = viewPager2Impl.viewPager2
                // setDuration always stores a Long here, so the cast holds for messages it sends.
                val longValue = msg.obj as Long
                // Animates to the next item. Reaching the last item is handled by the idle-state
                // jump back to the middle.
                viewPager2.setCurrentItem(viewPager2.currentItem + 1, true)
                val obtainMessage = obtainMessage()
                obtainMessage.what = 1
                obtainMessage.obj = longValue
                // Rescheduling keeps the loop going until removeMessages(1) clears it.
                sendMessageDelayed(obtainMessage, longValue)
            }
        }
    }

    companion object {
        /**
         * Matches the literal 1 that setDuration, resetViewPagerDuration and the handler use as
         * the message what.
         */
        const val MSG_AUTO_PLAY = 1
        const val TAG = "ViewPager2Impl"
    }
}
