/*
 * Draws a script-built list of Operator objects onto a transparent SurfaceView from a dedicated
 * handler thread. Callers queue operators with addOperator. flushOperator then snapshots the queue
 * and passes it to requestDraw, which posts one coalesced message to SurfaceHandler. The surface
 * callbacks own the DrawParams: they create it at the surface size, rebuild it on a size change
 * and clear it on destroy, and a cleared value makes the handler skip drawing. Antialias set
 * through onPropertyUpdate is remembered, so rebuilt params keep it.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.dynamic.vl.widget.operator.DrawParams
import com.norratra.ad.dynamic.vl.widget.operator.Operator
import com.norratra.ad.integration.IHandlerThread

/**
 *@className TMESurfaceView
 *@description 画布
 **/
class TMESurfaceView(context: Context) : SurfaceView(context), SurfaceHolder.Callback {

    companion object {
        private const val TAG = "TMEVLSurfaceView"

        private const val WHAT_REFRESH = 0

        const val KEY_ANTIALIAS = "antialias"
    }

    /**
     * Guards params, so that a draw on the handler thread does not interleave with the size-change
     * and destroy callbacks that replace or clear it.
     */
    private val locker = Object()

    private val operatorList = ArrayList<Operator>()
    /**
     * Snapshot of the last flushed batch. It is kept after flushing so that flushOperator(false)
     * can redraw it, for example after a size change.
     */
    private var lastOperatorList: ArrayList<Operator>? = null

    private var handlerThread: IHandlerThread? = null

    /**
     * Set in surfaceCreated from the handler thread's looper. It is null until then, so
     * requestDraw calls made before the surface exists are dropped.
     */
    @Volatile
    private var sfHandler: Handler? = null

    @Volatile
    private var params: DrawParams? = null

    /**
     * Antialias last applied through onPropertyUpdate. While it is null, createParams leaves new
     * params exactly as the constructor builds them.
     */
    private var appliedAntialias: Boolean? = null

    init {
        // The surface sits above the window and its pixels are transparent, so only drawn
        // operators cover what lies beneath.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.addCallback(this)
        // This thread's looper is used in surfaceCreated to build SurfaceHandler.
        handlerThread = ExecutorUtils.createHandlerThread("${TAG}")
        handlerThread?.start()
    }

    fun addOperator(operator: Operator) {
        synchronized(operatorList) {
            operatorList.add(operator)
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }

    /**
     * With updated true, the queued operators move into a new snapshot and the queue is emptied
     * for the next batch. With false, the existing snapshot is only resent. Nothing is drawn if no
     * batch was ever flushed.
     */
    fun flushOperator(updated: Boolean = true) {
        synchronized(operatorList) {
            if (updated) {
                lastOperatorList = ArrayList(operatorList)
                operatorList.clear()
            }
            lastOperatorList?.let {
                requestDraw(it)
            }
        }
    }

    /**
     * 外部属性更新
     *
     * @param properties
     */
    fun onPropertyUpdate(properties: HashMap<String, Any>) {
        params?.apply {
            // A missing key gives the string "null", which toBoolean turns into false. This only
            // runs while params exists, between surfaceCreated and surfaceDestroyed.
            val antialiasValue = properties[KEY_ANTIALIAS].toString().toBoolean()
            appliedAntialias = antialiasValue
            setAntialias(antialiasValue)
        }
    }

    private fun createParams(width: Int, height: Int): DrawParams {
        val created = DrawParams(false, width, height)
        appliedAntialias?.let { created.setAntialias(it) }
        return created
    }

    fun release() {
        Logger2.info(TAG, "release")
        handlerThread?.quit()
        handlerThread = null
    }

    fun requestDraw(operators: List<Operator>?) {
        sfHandler?.apply {
            // Drops any refresh still waiting, so rapid calls collapse into one draw of the newest
            // list.
            removeMessages(WHAT_REFRESH)
            val msg = obtainMessage(WHAT_REFRESH)
            msg.obj = operators
            sendMessage(msg)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Logger2.debug(TAG, "surfaceChanged")
        synchronized(locker) {
            // Rebuilds params at the new size, then redraws the last flushed batch against it.
            params = createParams(width, height)
        }
        flushOperator(false)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Logger2.debug(TAG, "surfaceDestroyed")
        synchronized(locker) {
            // With params null, pending draws return early instead of locking a destroyed surface.
            params = null
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Logger2.debug(TAG, "surfaceCreated")
        params = createParams(width, height)
        if (sfHandler == null) {
            handlerThread?.apply {
                sfHandler = SurfaceHandler(looper)
            }
        }
    }

    inner class SurfaceHandler(looper: Looper) : Handler(looper) {

        /**
         * The handler's own copy of the operators it last drew. A message whose obj is not an
         * ArrayList, such as one from requestDraw(null), redraws this list unchanged.
         */
        private val lastOperatorList = ArrayList<Operator>()

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            synchronized(locker) {
                if (params == null) {
                    return
                }
                var canvas: Canvas? = null
                try {
                    val obj = msg.obj
                    if (obj is ArrayList<*>) {
                        lastOperatorList.clear()
                        lastOperatorList.addAll(obj as ArrayList<Operator>)
                    }
                    canvas = this@TMESurfaceView.holder.lockCanvas()
                    if (canvas != null) {
                        // CLEAR wipes the previous frame to transparent before the operators draw.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        lastOperatorList.forEach {
                            it.draw(canvas, params)
                        }
                    } else {
                        Logger2.warn(TAG, "canvas null")
                    }
                } catch (throwable: Throwable) {
                    Logger2.error(TAG, throwable.message.toString())
                } finally {
                    // only a canvas obtained from lockCanvas may be posted back
                    canvas?.let { this@TMESurfaceView.holder.unlockCanvasAndPost(it) }
                }
            }
        }
    }
}
