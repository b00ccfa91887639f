/*
 * Hosts a horizontal ViewPager2 of reader pages over a layer of five tap zones (left, right, top,
 * bottom, center). The left and right zones flip pages. The top and bottom zones flip only when
 * the current adapter model reports isDefaultViewType, and otherwise they request settings; the
 * center zone always requests settings. The pager is added on top of the tap zones, so
 * FragmentTouchListener is registered on the fragment's child FragmentManager. It gives each
 * resumed page fragment's view a touch listener that forwards touches to the tap zones.
 * attachAdapter must run before flips can move the pager, and size changes are published as
 * content width and height through LiveData.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2Helper
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderAdapter
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kk.design.layout.ImmersionFrameLayout
import app.resources6.IdRes2
import app.resources6.LayoutRes2

//阅读器，包装子Reader
class NovelReaderSectionContainerLayout(context: Context, attrs: AttributeSet?) :
    ImmersionFrameLayout(context, attrs) {
    /**
     * The pager is added after the inflated touch layout, so it sits above it and receives touches
     * first.
     */
    private val pager = ViewPager2(context)
    /**
     * Container of the tap zones; forwarded touch events are dispatched into it.
     */
    private val touchContainer: View
    /**
     * Holds width and height minus padding, updated on every size change.
     */
    private val pageSizeLiveData = MutableLiveData<Pair<Int, Int>>()
    /**
     * This is built from touchContainer, so it can only be created after initTouchArea has
     * returned.
     */
    private val lifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks

    /**
     * Null until attachAdapter runs; with no adapter, flipNext sees zero items and
     * isCurrentPageSpecial returns false.
     */
    private var adapter: NovelReaderAdapter? = null
    /**
     * Receives flip and settings events; while it is null, taps still move the pager but notify
     * nobody.
     */
    private var callback: Callback2? = null

    init {
        setImmersion(true)
        // The touch layout must be inflated into this view before initTouchArea looks up its zone
        // views by id.
        inflate(context, LayoutRes2.novel_reader_section_touch_container, this)
        touchContainer = initTouchArea()
        lifecycleCallbacks = FragmentTouchListener(touchContainer)
        with(pager) {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            //让ViewPager2的RecyclerView去掉动画
            ViewPager2Helper.getRecyclerView(this).itemAnimator = null
        }
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun flipNext() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[394].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 3153).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "flipNext")
        // With 5 items, position 3 moves to 4, but position 4 stays because 4 < 4 is false. onFlip
        // is called before the jump, and passing false makes it jump without smooth scrolling.
        val currentPosition = pager.currentItem
        val itemCount = adapter?.itemCount ?: 0
        if (currentPosition < itemCount - 1) {
            callback?.onFlip()
            pager.setCurrentItem(currentPosition + 1, false)
        }
    }

    private fun flipPrev() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[393].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 3148).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "flipPrev")
        val currentPosition = pager.currentItem
        // Only moves when the pager is past the first page, so position 0 does nothing and calls
        // no callback.
        if (currentPosition > 0) {
            callback?.onFlip()
            pager.setCurrentItem(currentPosition - 1, false)
        }
    }

    private fun initTouchArea(): View {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[388].toInt() shr 1 and 1) > 0) {
            // Like the other methods here, a supported proxy call replaces the result, and in this
            // case it also skips wiring the click listeners.
            val result = SwordProxy.proxyOneArg(null, this, 3106)
            if (result.isSupported) {
                return result.result as View
            }
        }
        // Each zone gets its own click listener, and the returned view is the container that holds
        // all five.
        return findViewById<View>(IdRes2.novel_reader_section_touch).apply {
            val topView = findViewById<View>(IdRes2.touch_top)
            val leftView = findViewById<View>(IdRes2.touch_left)
            val bottomView = findViewById<View>(IdRes2.touch_bottom)
            val rightView = findViewById<View>(IdRes2.touch_right)
            val centerView = findViewById<View>(IdRes2.touch_center)
            leftView.setOnClickListener { onLeftTouch(it) }
            rightView.setOnClickListener { onRightTouch(it) }
            topView.setOnClickListener { onTopTouch(it) }
            bottomView.setOnClickListener { onBottomTouch(it) }
            centerView.setOnClickListener { onCenterTouch(it) }
        }
    }

    private fun onLeftTouch(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[396].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(this, view), null, 3175).isSupported
        ) {
            return
        }
        flipPrev()
    }

    private fun onRightTouch(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[397].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(this, view), null, 3181).isSupported
        ) {
            return
        }
        flipNext()
    }

    private fun onTopTouch(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[398].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(this, view), null, 3187).isSupported
        ) {
            return
        }
        // On pages whose model reports isDefaultViewType, the top zone goes back a page; on any
        // other page, or with no model, it opens settings.
        if (isCurrentPageSpecial()) {
            flipPrev()
        } else {
            openSetting()
        }
    }

    private fun onBottomTouch(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[398].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(this, view), null, 3190).isSupported
        ) {
            return
        }
        // The bottom zone mirrors the top one: it goes forward on isDefaultViewType pages and
        // otherwise opens settings.
        if (isCurrentPageSpecial()) {
            flipNext()
        } else {
            openSetting()
        }
    }

    private fun onCenterTouch(view: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[399].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any>(this, view), null, 3193).isSupported
        ) {
            return
        }
        openSetting()
    }

    fun setCallback(callback: Callback2?) {
        this.callback = callback
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[390].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(w, h, oldw, oldh), this, 3121).isSupported
        ) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, w = 1080 with 24 px padding on each side gives a content width of 1032.
        val contentWidth = w - paddingLeft - paddingRight
        val contentHeight = h - paddingTop - paddingBottom
        LogUtil.g(TAG, "onSizeChanged:${contentWidth}x${contentHeight}")
        // Setting the value directly relies on onSizeChanged running on the main thread, which is
        // what LiveData.setValue requires.
        pageSizeLiveData.value = contentWidth to contentHeight
    }

    fun isCurrentPageSpecial(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[391].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3130)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val currentPosition = pager.currentItem
        // Returns false when there is no adapter or no model at the current position.
        return adapter?.getModelAt(currentPosition)?.isDefaultViewType() ?: false
    }

    private fun openSetting() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[394].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 3158).isSupported
        ) {
            return
        }
        LogUtil.g(TAG, "openSetting")
        callback?.onSettingRequested()
    }

    fun attachAdapter(fragment: SvFragment, adapter: NovelReaderAdapter): ViewPager2 {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[395].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(fragment, adapter), this, 3163)
            if (result.isSupported) {
                return result.result as ViewPager2
            }
        }
        LogUtil.g(TAG, "setup")
        this.adapter = adapter
        // The adapter is stored here as well as on the pager, because the flip and page checks
        // read item counts and models from this field.
        pager.adapter = adapter
        try {
            // Passing true also covers fragments nested inside the child fragments. A failed
            // registration is only logged, so pages then receive no touch forwarding.
            fragment.childFragmentManager.registerFragmentLifecycleCallbacks(
                lifecycleCallbacks,
                true
            )
        } catch (e: Exception) {
            LogUtil.c(TAG, "setup failed", e)
        }

        // The pager is returned even when callback registration has failed.
        return pager
    }

    val currentPosition: Int
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[395].toInt() shr 0 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 3161)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // Reads the pager's current item, which is still 0 before any adapter is attached.
            return pager.currentItem
        }

    fun getPageSizeLiveData(): LiveData<Pair<Int, Int>> {
        return pageSizeLiveData
    }

    interface Callback2 {
        fun onFlip()
        fun onSettingRequested()
    }

    /**
     * Lifecycle callbacks that act as a touch listener for page fragment views, forwarding their
     * touches into delegateView.
     */
    class FragmentTouchListener(private val delegateView: View) : FragmentManager.FragmentLifecycleCallbacks(),
        View.OnTouchListener {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[386].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any>(fm, f), this, 3094).isSupported
            ) {
                return
            }
            super.onFragmentResumed(fm, f)
            // The listener is set only while a page fragment is resumed and removed on pause, so
            // only resumed pages forward touches.
            f.view?.setOnTouchListener(this@FragmentTouchListener)
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[387].toInt() shr 2 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any>(fm, f), this, 3099).isSupported
            ) {
                return
            }
            super.onFragmentPaused(fm, f)
            f.view?.setOnTouchListener(null)
        }

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[388].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf(view, event), this, 3110)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Pages without their own click handling pass touches on to the touch areas
            return !view.hasOnClickListeners() && delegateView.dispatchTouchEvent(event)
        }
    }

    companion object {
        /**
         * Tag for all LogUtil output from this layout.
         */
        private const val TAG = "NovelReaderSectionContainerLayout"
    }
}
