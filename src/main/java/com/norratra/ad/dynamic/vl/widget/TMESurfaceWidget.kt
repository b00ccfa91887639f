/*
 * Exposes a drawing surface to layout scripts. The registered script methods turn script arguments
 * into ClipRect, DrawBitmap and DrawText operators, scaling coordinates with DisplayUtils2, and
 * queue them on the TMESurfaceView until the script calls flush. Bitmaps are loaded in advance by
 * name through loadBitmap and looked up by that name when drawBitmap runs. Layout properties
 * collect in a map and are pushed to the view on the main thread as one coalesced update. refresh
 * redraws the last flushed batch, and onDestroy recycles bitmaps and releases the view's drawing
 * thread.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import com.tencent.tdf.core.node.custom.TDFCustomContainer
import com.tencent.vectorlayout.quickjs.JSValue
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptValue
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.dynamic.vl.widget.operator.ClipRect
import com.norratra.ad.dynamic.vl.widget.operator.DrawBitmap
import com.norratra.ad.dynamic.vl.widget.operator.DrawText
import com.norratra.ad.dynamic.vl.widget.operator.Refreshable
import java.util.concurrent.ConcurrentHashMap

/**
 *@className TMESurfaceWidget
 **/
class TMESurfaceWidget : TDFCustomContainer(), Refreshable {
    companion object {
        private const val TAG = "TMEVLSurfaceWidget"

        const val WIDGET_NAME = "surface"

        private const val METHOD_DRAW_BITMAP = "drawBitmap"
        private const val METHOD_DRAW_TEXT = "drawText"
        private const val METHOD_LOAD_BITMAP = "loadBitmap"
        private const val METHOD_CLIP_RECT = "clipRect"
        private const val METHOD_FLUSH = "flush"
    }

    @Volatile
    private var surfaceView: TMESurfaceView? = null

    /**
     * Main-thread handler for property updates. It is set to null in onDestroy, so later updates
     * are no longer posted.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Holds every non-null property received so far. Each update pushes the whole map to the view,
     * not just the changed key.
     */
    private var properties: ConcurrentHashMap<String, Any>? = ConcurrentHashMap()

    /**
     * Bitmaps registered by loadBitmap, keyed by the name the script gives.
     */
    private var bitmaps: ConcurrentHashMap<String, SurfaceBitmap>? = ConcurrentHashMap()

    /**
     * Converts script numbers to Float. Int, Double and Float convert directly. A JSValue is
     * parsed from its string form only when isObject() is true, and gives null otherwise. Any
     * other value, including null, gives 5f. A caller using !! therefore throws on a non-object
     * JSValue, and that calling script method catches and logs the throw.
     */
    private fun getFloat(value: Any?): Float? {
        return when (value) {
            is Int -> {
                value.toFloat()
            }
            is Double -> {
                value.toFloat()
            }
            is Float -> {
                value
            }
            is JSValue -> {
                if (value.isObject()) {
                    value.toString().toFloat()
                } else {
                    null
                }
            }
            else -> {
                5f
            }
        }
    }

    private val updatePropertyRunnable = Runnable {
        try {
            surfaceView?.apply {
                // Copies the shared map, so the view receives a snapshot. If the map is already
                // null, the copy stays empty and is still passed on.
                val properties = HashMap<String, Any>().apply {
                    putAll(this@TMESurfaceWidget.properties ?: return@apply)
                }
                onPropertyUpdate(properties)
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(TAG, "onPropertyUpdate error", e)
        }
    }

    private fun requestUpdateProperty() {
        handler?.apply {
            // Removing before posting keeps at most one update pending, so a burst of property
            // changes is applied once with the latest values.
            removeCallbacks(updatePropertyRunnable)
            post(updatePropertyRunnable)
        }
    }


    override fun onCreateView(context: Context): View {
        val surfaceView = TMESurfaceView(context)
        this.surfaceView = surfaceView
        // Pushes any properties that arrived before the view existed.
        return surfaceView.also { requestUpdateProperty() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending update and drops the handler first, so nothing reaches the view
        // while it is being torn down.
        handler?.removeCallbacks(updatePropertyRunnable)
        handler = null
        // Recycles each loaded bitmap before the map is cleared and dropped.
        bitmaps?.entries?.forEach {
            it.value.recycle()
        }
        bitmaps?.clear()
        bitmaps = null
        properties?.clear()
        properties = null
        // Quits the view's drawing thread.
        surfaceView?.release()
        surfaceView = null
    }

    override fun onMountView(view: View) {

    }

    override fun onPropertyUpdate(propertyKey: String, propertyValue: Any?) {
        super.onPropertyUpdate(propertyKey, propertyValue)
        Logger2.info(TAG, "onPropertyUpdate key:$propertyKey, value:$propertyValue")
        // Null values are ignored, leaving any earlier value for that key in place.
        propertyValue?.apply {
            properties?.put(propertyKey, this)
            requestUpdateProperty()
        }
    }

    override fun onRegisterScriptApi() {
        super.onRegisterScriptApi()
        // 绑定方法
        registerScriptApi(METHOD_LOAD_BITMAP,
            callback = object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    try {
                        // Arguments by position are name, fit, url and md5. Name and url must be
                        // non-blank, while fit and md5 may be null.
                        val bitmapName = args[0]?.toString()
                        val fit = args[1]?.toString()
                        val url = args[2]?.toString()
                        val md5 = args[3]?.toString()
                        if (bitmapName.isNullOrBlank() || url.isNullOrBlank()) {
                            Logger2.error(TAG, "bitmapName:$bitmapName, url:$url")
                        } else {
                            val surfaceBitmap = SurfaceBitmap(this@TMESurfaceWidget)
                            surfaceBitmap.init(url, fit, md5)
                            // A later load with the same name replaces this map entry.
                            bitmaps?.put(bitmapName, surfaceBitmap)
                        }
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable(TAG, "load bitmap error", e)
                    }
                    return null
                }
            })
        registerScriptApi(METHOD_DRAW_BITMAP,
            callback = object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    return try {
                        val name = args[0]?.toString()
                        // A non-object JSValue in x, y, width or height makes getFloat return
                        // null, so !! throws, the error is logged and no operator is queued. Width
                        // and height are truncated to Int after scaling, so a scaled 10.7 becomes
                        // 10.
                        val x = DisplayUtils2.scaleToDesign(getFloat(args[1])!!)
                        val y = DisplayUtils2.scaleToDesign(getFloat(args[2])!!)
                        val width = DisplayUtils2.scaleToDesign(getFloat(args[3])!!).toInt()
                        val height = DisplayUtils2.scaleToDesign(getFloat(args[4])!!).toInt()
                        // Corner radii are optional: a null argument stays null instead of passing
                        // through getFloat.
                        val radiusTL = args[5]?.let { getFloat(it) }
                        val radiusTR = args[6]?.let { getFloat(it) }
                        val radiusBR = args[7]?.let { getFloat(it) }
                        if (name.isNullOrBlank()) {
                            Logger2.error(TAG, "name of '$METHOD_DRAW_BITMAP' is null")
                        } else {
                            val operator = DrawBitmap(x, y, width, height, radiusTL, radiusTR, radiusBR)
                            // This is null when no loadBitmap call has registered this name.
                            operator.setSurfaceBitmap(bitmaps?.get(name))
                            // The operator is only queued here; it is not drawn until flush.
                            surfaceView?.addOperator(operator)
                        }
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable(TAG, "draw bitmap error", e)
                    }
                }
            })
        // 绑定方法
        registerScriptApi(METHOD_DRAW_TEXT,
            callback = object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    return try {
                        val x = DisplayUtils2.scaleToDesign(getFloat(args[0])!!)
                        val y = DisplayUtils2.scaleToDesign(getFloat(args[1])!!)
                        val text = args[2]?.toString()
                        // Font size goes through dipToPx, while positions use scaleToDesign.
                        val fontSize = DisplayUtils2.dipToPx(getFloat(args[3])!!)
                        // An unparsable color string throws IllegalArgumentException. This method
                        // catches Throwable, so the error is logged and the text is skipped.
                        val fontColor = Color.parseColor(args[4].toString())
                        val typeface = args[5]?.toString()
                        val spacingMult = args[6]?.let { getFloat(it) }
                        val spacingAdd = args[7]?.let { getFloat(it) }
                        val lineHeight = args[8]?.let { getFloat(it) }
                        // Blank text queues nothing.
                        if (text.isNullOrBlank()) {
                            Logger2.error(TAG, "text of '$METHOD_DRAW_TEXT' is null")
                        } else {
                            val operator = DrawText(x, y, text, fontSize, fontColor, typeface,
                                spacingMult, spacingAdd, lineHeight)
                            surfaceView?.addOperator(operator)
                        }
                    } catch (e: Throwable) {
                        Logger2.errorWithThrowable(TAG, "draw text error", e)
                    }
                }
            })
        // 绑定方法
        registerScriptApi(METHOD_CLIP_RECT,
            callback = object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    return try {
                        val x = DisplayUtils2.scaleToDesign(getFloat(args[0])!!)
                        val y = DisplayUtils2.scaleToDesign(getFloat(args[1])!!)
                        val width = DisplayUtils2.scaleToDesign(getFloat(args[2])!!)
                        val height = DisplayUtils2.scaleToDesign(getFloat(args[3])!!)
                        // There is no name check here, so any four convertible numbers queue a
                        // clip in call order with the other operators.
                        val operator = ClipRect(x, y, width, height)
                        surfaceView?.addOperator(operator)
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable(TAG, "clip error", e)
                    }
                }
            })
        // 绑定方法
        registerScriptApi(METHOD_FLUSH,
            callback = object : JavaCallback {
                override fun invoke(thisObj: ScriptValue, args: ScriptValue): Any? {
                    return try {
                        surfaceView?.run {
                            // With the default updated=true, the queued operators become the batch
                            // that is drawn now and that refresh and later size changes redraw.
                            flushOperator()
                        }
                    } catch (e: Exception) {
                        Logger2.errorWithThrowable(TAG, "flush error", e)
                    }
                }
            })
    }

    override fun onUnmountView(view: View) {
    }

    override fun refresh() {
        // The null obj makes SurfaceHandler redraw its last batch rather than take a new one.
        surfaceView?.requestDraw(null)
    }
}
