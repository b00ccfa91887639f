/*
 * Hosts a libpag PAGView inside a FrameLayout that implements Hippy's HippyViewBase, and drives a
 * PAGAnimPlayer over it. The expected order is buildPresenter, then initPlayer with a PAGFile,
 * then play, edits, flags, progress and listeners. Those later calls only log an error while there
 * is no player or PAGView. initPlayer creates the child PAGView, or resizes it to this view's
 * current size, and the player posts its tasks through ThreadExecutor. release drops the child
 * view, the player and the presenter, so buildPresenter and initPlayer must run again before the
 * view is reused.
 */
package cn.zenrevik.tingshu.sv.business.localview.pag

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import cn.zenrevik.tingshu.sv.common.base.provider.ThreadService
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.lordaren.modular.common.base.util.ThreadUtil
import com.lordaren.pag.player.PAGAnimPlayer
import pag.editor.PagAnimationCallback
import pag.editor.PagMetaInfo
import pag.editor.PagPrepareListener
import pag.editor.PagViewListenerAdapter
import evvivo.LogPrinter
import java.util.concurrent.atomic.AtomicInteger
import org.libpag.PAGFile
import org.libpag.PAGView
import app.pag.TaskPoster
import app.pag.switcher.PagSwitcher

class KSEvvivoPAGView : FrameLayout, HippyViewBase {
    /**
     * Comes from the shared companion counter, so each instance in the process gets a distinct
     * number, starting at 0. It is used in the log tag and handed to the presenter.
     */
    private val viewId: Int = idCounter.getAndIncrement()
    private val tag = "KSEvvivoPAGView_$viewId"
    private var executor = ThreadExecutor()

    // 遵循 Presenter 模式实现逻辑
    var presenter: EvvivoPagPresenter? = null
        private set

    // Player
    @get:JvmName("getPAGView")
    var pagView: PAGView? = null
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    fun buildPresenter(listener: PresenterListener) {
        LogPrinter.info(tag, "[BuildPresenter] start.")
        // When the "EvvivoAnim" business is switched off, the listener gets code and subCode 108
        // and no presenter is created, so an earlier presenter stays in place.
        if (PagSwitcher.isBusinessDisabled("EvvivoAnim")) {
            LogPrinter.info(tag, "[BuildPresenter] failed. This phone model in black list.")
            listener.onError(108, 108, "in black list.")
            return
        }

        EvvivoPagPresenter(viewId).also {
            this.presenter = it
            listener.onPresenterReady(it)
        }
    }

    interface PresenterListener {
        fun onPresenterReady(presenter: EvvivoPagPresenter)
        fun onError(code: Int, subCode: Int, message: String)
    }

    fun applyEdits(editInfo: HashMap<String, PagMetaInfo>) {
        pagAnimPlayer?.applyEdits(editInfo) ?: LogPrinter.error(tag, "edit failed.")
    }

    /**
     * With no child yet, a new PAGView sized to this view is added but not stored, and initPlayer
     * assigns it to pagView. Otherwise the child's layout params are replaced only when its size
     * differs. For example, a 300x200 child in a view that is now 400x200 gets new 400x200
     * centered params. Before this view is laid out its width and height are 0, so the child stays
     * zero-size until a later call resizes it.
     */
    fun ensurePAGView(context: Context): PAGView {
        val view = pagView
        if (view == null) {
            return PAGView(context).also {
                addView(it, LayoutParams(width, height, Gravity.CENTER))
            }
        }
        val curViewW = view.layoutParams.width
        val curViewH = view.layoutParams.height
        val newViewW = width
        val newViewH = height
        if (curViewW != newViewW || curViewH != newViewH) {
            LogPrinter.info(
                tag,
                "ensurePAGView relayout curViewW:$curViewW, curViewH:$curViewH, newViewW:$newViewW, newViewH:$newViewH"
            )
            view.layoutParams = LayoutParams(newViewW, newViewH, Gravity.CENTER)
        }
        return view
    }

    private var pagAnimPlayer: PAGAnimPlayer? = null

    fun initPlayer(file: PAGFile, callback: PagPrepareListener) {
        LogPrinter.info(
            tag,
            "init KSEvvivoPAGView:[width:$width, height:$height], context is null:${context == null}, pagView is null:${pagView == null}. "
        )
        // With no context it returns without calling the callback.
        val context = context ?: return
        pagView = ensurePAGView(context)
        // Each call builds a new player, and init's boolean result maps to onPrepared or to error
        // 107.
        pagAnimPlayer = PAGAnimPlayer(pagView!!, file)
        pagAnimPlayer?.setEventProxy(executor)
        pagAnimPlayer?.init(true) {
            LogUtil.l(tag, "init KSEvvivoPAGView $it")
            if (it) {
                callback.onPrepared()
            } else {
                callback.onError(107, "init PAGAnimPlayer error.")
            }
        }
    }

    fun play() {
        // The error log runs whenever the safe call yields null, which includes having no player
        // because initPlayer has not run or release has.
        pagAnimPlayer?.play() ?: LogPrinter.error(tag, "play error.")
    }

    fun release() {
        // After this, the player methods here only log errors until initPlayer runs again.
        removeAllViews()
        pagView = null
        pagAnimPlayer?.release()
        pagAnimPlayer = null
        presenter = null
    }

    fun setLayerVisible(file: PAGFile, flags: HashMap<String, Boolean>) {
        pagAnimPlayer?.applyFlags(file, flags) ?: LogPrinter.error(tag, "setLayerVisible failed.")
    }

    fun stop() {
        pagAnimPlayer?.stop() ?: LogPrinter.error(tag, "stop error.")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (windowToken == null) {
            return
        }
        // Measures with exact specs equal to the current size and lays out at the current bounds,
        // which makes the FrameLayout size and place its child PAGView even if no parent layout
        // pass follows.
        ThreadUtil.runOnMainThread {
            measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
            layout(left, top, right, bottom)
        }
    }

    /**
     * Layout requests raised by the child PAGView also reach this parent, so each one schedules
     * the same direct measure and layout.
     */
    override fun requestLayout() {
        super.requestLayout()
        // Measure and lay out again at the current size
        ThreadUtil.runOnMainThread {
            measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
            layout(left, top, right, bottom)
        }
    }

    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        // No dispatcher is returned and the setter ignores its argument, so this view takes no
        // Evvivo gesture handling.
        return null
    }

    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
    }

    fun setPAGViewListener(listener: PagAnimationCallback) {
        // Each call adds another adapter rather than replacing an earlier one, and it needs the
        // PAGView created by initPlayer.
        pagView?.addListener(PagViewListenerAdapter(listener))
            ?: LogPrinter.error(tag, "setPAGViewListener failed.")
    }

    fun setProgress(params: Double) {
        pagAnimPlayer?.seek(params) ?: LogPrinter.error(tag, "setProgress failed.")
    }

    fun setRepeatCount(params: Int) {
        pagAnimPlayer?.setRepeatCount(params) ?: LogPrinter.error(tag, "setRepeatCount:$params error.")
    }

    // Runs the player's tasks on the shared thread pool
    class ThreadExecutor : TaskPoster {
        override fun post(runnable: Runnable) {
            ThreadService.locator.getExecutor().execute(runnable)
        }
    }

    companion object {
        private val idCounter = AtomicInteger(0)
    }
}
