/*
 * Shows a target only while no named barrier is active. Callers add and remove string keys in a
 * set, and after each change updateVisibility makes the target visible exactly when the set is
 * empty. The target is a Visibility that reads and writes a visible flag. BaseVisibility stores
 * that flag, ViewVisibility also applies it to an Android View, and withListener builds one that
 * passes each change to a lambda. Nearly every public method first tests a bit of
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as supported, the
 * method returns early, or returns the proxy's result, instead of running its body.
 */
package visibility

import android.view.View
import androidx.annotation.CallSuper
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 控制视图的可见性
 * 在多个业务逻辑中，需要同时达到某些条件才显示/隐藏视图的需求
 *
 * ## 使用方法
 *
 * **初始化**
 *
 * ```kotlin
 * // 如果控制的是一个View
 * val barrier = BarrierController.forView(view)
 *
 * // 如果控制的是复杂点的视图，可以自行实现 Visibility
 * val barrier = BarrierController(customVisibility)
 * ```
 *
 * **控制显隐**
 *
 * ```kotlin
 * // 添加障碍条目，集合中存在条目时视图隐藏
 * barrier.setBarrier(barrier1, true)
 * // 移除障碍条目，集合中的条目都消失时视图显示
 * barrier.setBarrier(barrier1, false)
 * // 同 setBarrier(barrier2, true)
 * barrier.addBarrier(barrier2)
 * // 同 setBarrier(barrier2, false)
 * barrier.removeBarrier(barrier2)
 * // 根据当前障碍条目重新确定视图显隐
 * barrier.updateVisibility()
 * ```
 *
 */
class BarrierController(
    val visibility: Visibility,
) {
    /**
     * Factories that wrap a Visibility implementation in a new BarrierController.
     */
    companion object {
        /**
         * 监听障碍条件满足状态
         */
        fun withListener(onChangedListener: (Boolean) -> Unit, visible: Boolean = true): BarrierController {
            // When the switch bit is set and the proxy reports support, the proxy's result is cast
            // and returned in place of a newly built controller.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[272].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(onChangedListener, visible), this, 2181)
                if (result.isSupported) {
                    return result.result as BarrierController
                }
            }
            // Trace with the default visible=true. addBarrier("a") makes ok false, which differs
            // from true, so setVisible(false) calls the listener with false. A following
            // addBarrier("b") leaves ok false, equal to the flag, so the listener is not called.
            return BarrierController(object : BaseVisibility(visible) {

                override fun setVisible(visible: Boolean) {
                    val switches = SwordSwitches.switches1
                    if (switches != null && ((switches[269].toInt() shr 5) and 1) > 0 &&
                        SwordProxy.proxyOneArg(visible, this, 2158).isSupported
                    ) {
                        return
                    }
                    // super must run so that isVisible reflects the change. Without it,
                    // updateVisibility would keep seeing the old flag and call setVisible and the
                    // listener on every update.
                    super.setVisible(visible)
                    onChangedListener(visible)
                }
            })
        }

        /**
         * 将 View 作为 BarrierController 的可见性提供者
         */
        fun forView(view: View, hiddenVisibility: Int = View.GONE): BarrierController {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[271].toInt() shr 4) and 1) > 0) {
                val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, hiddenVisibility), this, 2173)
                if (result.isSupported) {
                    return result.result as BarrierController
                }
            }
            // ViewVisibility reads its initial flag from the view's current visibility when it is
            // constructed.
            return BarrierController(ViewVisibility(view, hiddenVisibility))
        }
    }


    /**
     * 可见性提供者接口
     */
    interface Visibility {
        /**
         * 是否可见
         */
        fun isVisible(): Boolean

        /**
         * 设置是否可见
         */
        fun setVisible(visible: Boolean)
    }

    /**
     * 可见性提供者基类
     * @param initVisible 初始为可见或隐藏，一般以View的可见性作为初始值
     */
    abstract class BaseVisibility(initVisible: Boolean) : Visibility {
        /**
         * This flag is the only source of isVisible and is never read back from a view, so changes
         * made to the view elsewhere go unseen.
         */
        private var visible = initVisible
        override fun isVisible() = visible

        /**
         * 子类可覆写此方法，在外部条件满足时让View可见
         * 每次调用都需要使用super.setVisible(visible)设置可见性标志
         */
        @CallSuper
        override fun setVisible(visible: Boolean) {
            this.visible = visible
        }
    }

    /**
     * 以 View 作为可见性提供者，隐藏时使用 hiddenVisibility
     */
    class ViewVisibility(private val mView: View, private val hiddenVisibility: Int) :
        BaseVisibility(mView.visibility == View.VISIBLE) {

        override fun setVisible(visible: Boolean) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[271].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyOneArg(visible, this, 2175).isSupported
            ) {
                return
            }
            super.setVisible(visible)
            if (visible) {
                mView.visibility = View.VISIBLE
            } else {
                // hiddenVisibility is written as given, and forView passes GONE unless told
                // otherwise.
                mView.visibility = hiddenVisibility
            }
        }
    }


    /**
     * Duplicate names collapse. Adding "a" twice and then removing "a" once leaves the set empty,
     * so the target becomes visible.
     */
    private val barriers = mutableSetOf<String>()

    /**
     * 添加一个障碍条件
     * @param barrier 障碍条件名称，同一个组件，需要用同一个名称
     */
    fun addBarrier(barrier: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[273].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(barrier, this, 2189).isSupported
        ) {
            return
        }
        barriers.add(barrier)
        // Visibility is recomputed after every add, even when the name was already present.
        updateVisibility()
    }

    /**
     * 移除一个障碍条件
     * @param barrier 障碍条件名称，同一个组件，需要用同一个名称
     */
    fun removeBarrier(barrier: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[274].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(barrier, this, 2195).isSupported
        ) {
            return
        }
        // Removing an absent name changes nothing, but updateVisibility still runs.
        barriers.remove(barrier)
        updateVisibility()
    }

    /**
     * 更新障碍条件
     */
    fun setBarrier(barrier: String, visible: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[272].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(barrier, visible), this, 2182).isSupported
        ) {
            return
        }
        // visible=true adds the barrier, which hides the target, so the flag says whether the
        // barrier is present, not whether the target shows.
        if (visible) {
            addBarrier(barrier)
        } else {
            removeBarrier(barrier)
        }
    }

    fun updateVisibility() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[275].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2203).isSupported
        ) {
            return
        }
        // 没有障碍条件时可见
        val ok = barriers.isEmpty()
        // setVisible is only called on a real change, so views and listeners are not touched when
        // the result is unchanged.
        if (ok != visibility.isVisible()) {
            visibility.setVisible(ok)
        }
    }

}
