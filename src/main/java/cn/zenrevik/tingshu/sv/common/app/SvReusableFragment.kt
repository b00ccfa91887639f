/*
 * Fragment that builds its root view once and returns that same view from every later onCreateView
 * until onDestroy. The view comes from createRootView, is wrapped by wrapRootView, and is then
 * stored. onRootViewCreated2 runs only when the view is first built, and onDestroyRootView2 runs
 * once in onDestroy. Subclasses therefore set up the view in these two callbacks instead of the
 * per-view-lifecycle ones.
 */
package cn.zenrevik.tingshu.sv.common.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.tencent.component.utils.LogUtil

/**
 * 根 View 在 onDestroy 之前一直保留，并在 onCreateView 中复用
 */
abstract class SvReusableFragment : SvFragment() {
    /**
     * Holds the wrapped view, not the one createRootView returned.
     */
    private var rootView: View? = null

    /**
     * 创建 [rootView]
     */
    abstract fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    /**
     * 包装 [createRootView] 创建的 [View]
     */
    open fun wrapRootView(view: View): View {
        return view
    }

    @CallSuper
    open fun onRootViewCreated2(view: View, savedInstanceState: Bundle?) {
        LogUtil.i("SvReusableFragment", "onRootViewCreated view=${view.hashCode()}")
    }

    @CallSuper
    open fun onDestroyRootView2(view: View) {
        LogUtil.i("SvReusableFragment", "onDestroyRootView view=${view.hashCode()}")
    }

    @CallSuper
    override fun onDestroy() {
        // The field is cleared before the callback runs, so getRootView returns null inside
        // onDestroyRootView2. If no view was ever built, the callback is skipped.
        rootView?.let { view ->
            rootView = null
            onDestroyRootView2(view)
        }
        super.onDestroy()
    }

    fun getRootView(): View? = rootView

    /**
     * 重要：请不要使用该回调
     *
     * [KtvReusableFragment] 不能使用该回调
     */
    @Deprecated(
        message = "KtvReusableFragment 不能使用该回调",
        replaceWith = ReplaceWith("onDestroyRootView(view)")
    )
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 重要：请不要使用该回调
     *
     * [KtvReusableFragment] 不能使用该回调
     */
    @Deprecated(
        message = "KtvReusableFragment 不能使用该回调",
        replaceWith = ReplaceWith("onRootViewCreated(view, savedInstanceState)")
    )
    /**
     * Still called on every reuse, whereas onRootViewCreated2 runs only when the view is first
     * built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var view = rootView
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            LogUtil.i("SvReusableFragment", "onCreateView reuse view=${view.hashCode()}")
        } else {
            // savedInstanceState reaches createRootView only on first creation; on reuse it is
            // ignored.
            val realRootView = createRootView(
                inflater = inflater,
                container = container,
                savedInstanceState = savedInstanceState
            )
            val wrappedView = wrapRootView(realRootView)
            LogUtil.i("SvReusableFragment", "onCreateView create createRootView=${realRootView.hashCode()}, wrapRootView=${wrappedView.hashCode()}")
            view = wrappedView
            // Stored before onRootViewCreated2 runs, so getRootView already returns the view
            // inside that callback.
            rootView = view
            onRootViewCreated2(view, savedInstanceState)
        }
        return view
    }
    companion object{

    }
}
