/*
 * Turns a full-size GestureOverlayView into a script-driven drawing surface: finger strokes are
 * drawn on screen and reported to script as "touch" events, or as an "onTap" event when the finger
 * barely moved. Script properties go through onPropertyUpdate into the shared
 * paintOverlayProperty, and onMountView copies those values onto the overlay. onAttachStyles must
 * run before onMountView, because mounting attaches the gesture listener only if it already
 * exists. All reported coordinates are scaled to a 750-unit screen width.
 */
package com.norratra.ad.dynamic.vl.widget

import android.content.Context
import android.gesture.GestureOverlayView
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.tdf.core.node.custom.TDFCustomContainer
import com.tencent.tdf.expression.eval.stringValue
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptValue
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DisplayUtils
import com.norratra.ad.util.DisplayUtils2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.env.SdkEnv

class TMEPaintOverlayView : TDFCustomContainer() {

    companion object {
        const val TAG = "TMEPaintOverlayView"
        const val WIDGET_NAME = "panpath"
        /** 屏幕手动绘制笔迹的颜色 */
        const val PAINT_LABEL_STROKE_COLOR = "strokecolor"
        /** 笔迹消失的动画时长 */
        const val PAINT_LABEL_STROKE_FADE_OFFSET = "strokefadeoffset"
        /** 笔迹是否可见：true=可见，false=不可见，默认为true */
        const val PAINT_LABEL_STROKE_VISIBLE = "strokevisible"
        /** 笔的宽度，单位dp，默认为10dp；不大于0时使用默认宽度 */
        const val PAINT_LABEL_STROKE_WIDTH = "strokewidth"
        /** 笔迹的样式：0-单笔、1-多笔多画，固定为单笔，暂不支持配置 */
        const val PAINT_LABEL_STROKE_TYPE = "stroketype"
        /** 笔迹是否启用渐隐动画：默认为false，不使用渐隐动画 */
        const val PAINT_LABEL_STROKE_FADE_ENABLE = "strokefadeenable"

        /** 屏幕触摸事件，对应事件响应方法 */
        const val PAINT_EVENT_TOUCH = "touch"
        /** 屏幕点击事件，对应事件响应方式 */
        const val PAINT_EVENT_TAP = "onTap"
        /** 屏幕绘制事件（手动绘制笔迹），对应事件环境参数 */
        const val PAINT_EVENT_PARAMS_ACTION = "action"
        /** 屏幕绘制事件（手动绘制笔迹），对应事件环境参数 */
        const val PAINT_EVENT_PARAMS_X = "x"
        /** 屏幕绘制事件（手动绘制笔迹），对应事件环境参数 */
        const val PAINT_EVENT_PARAMS_Y = "y"

        /** 屏幕手动绘制笔迹的清除方法 */
        const val PAINT_METHOD_CLEAN = "clean"

        /** 笔迹宽度默认值, 单位dp */
        const val PAINT_STROKE_WIDTH_DEFAULT = 10f
    }

    /**
     * Each entry's value is the string sent as the "action" parameter; BEGIN, MOVE and END go with
     * "touch" events and CLICK goes with "onTap".
     */
    enum class EVENT_PARAMS_ACTION(val value: String) {
        BEGIN("began"),
        MOVE("move"),
        END("end"),
        CLICK("click")
    }

    /** 笔迹缩放比例 */
    private var screenScaleRatio = 1f
    /** 手动绘制笔迹属性变量集合 */
    private val paintOverlayProperty = PaintOverlayProperty()

    /**
     * Built once in onAttachStyles and reused, so the instance added in onMountView is the same
     * one removed in onUnmountView.
     */
    private var gestureListener : GestureOverlayView.OnGestureListener? = null
    /** 是否发生手势移动 */
    private var isTouchMoving = false
    /** 触摸相对位移 */
    private var touchSlop = 10
    /** onGestureStarted 事件手势的x坐标 */
    private var startX = 0f
    /** onGestureStarted 事件手势的y坐标 */
    private var startY = 0f

    /**
     * 手动绘制笔迹的属性集合
     * color: 笔迹颜色
     * isGestureVisible: 笔迹是否可见
     * gestureStrokeWidth: 笔迹宽度
     * isFadeEnabled: 笔迹是否启用渐隐动画
     * fadeOffset: 笔迹消失动画时长
     */
    data class PaintOverlayProperty (
        var color: Int = 1,
        var isGestureVisible: Boolean = true,
        var gestureStrokeWidth: Float = 20f,
        var isFadeEnabled: Boolean = false,
        var fadeOffset: Long = 0
    )


    /** 屏幕缩放比例 */
    init {
        /**
         * Maps pixels to a 750-unit design width. For example, on a 1080 px wide screen the ratio
         * is 750/1080 ≈ 0.694, so a touch at x = 540 px is reported as 375.
         */
        screenScaleRatio =
            750f / DisplayUtils.getScreenWidth(SdkEnv.getContext())

        /**
         * The platform touch slop is raised to at least 10 px. For example, a system value of 8
         * becomes 10, while 24 stays 24.
         */
        touchSlop = ViewConfiguration.get(SdkEnv.getContext()).scaledTouchSlop
        if (touchSlop < 10) {
            touchSlop = 10
        }
        Logger2.debug(TAG, "touchSlop: $touchSlop")
    }

    override fun onCreateView(context: Context): View {
        return GestureOverlayView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    /** 初始化手动绘制笔迹 */
    override fun onMountView(view: View) {
        (view as GestureOverlayView).let {
            it.addOnGesturePerformedListener { _, _ ->
                Logger2.debug(TAG, "")
            }

            gestureListener?.let { listener ->
                it.addOnGestureListener(listener)
            }

            it.isFadeEnabled = false
            // The stroke type is always single; onPropertyUpdate has no branch for the stroketype
            // key.
            it.gestureStrokeType = GestureOverlayView.GESTURE_STROKE_TYPE_SINGLE
            // Colour, visibility, width and fade values are read from paintOverlayProperty only
            // here, at mount time.
            it.gestureColor = paintOverlayProperty.color
            it.uncertainGestureColor = paintOverlayProperty.color
            it.isGestureVisible = paintOverlayProperty.isGestureVisible
            it.gestureStrokeWidth = paintOverlayProperty.gestureStrokeWidth
            it.fadeOffset = paintOverlayProperty.fadeOffset
            it.isFadeEnabled = paintOverlayProperty.isFadeEnabled
        }

    }

    /** 去除手势事件 */
    override fun onUnmountView(view: View) {
        super.onUnmountView(view)
        (view as GestureOverlayView).let {
            // Removes every gesture listener on this overlay before the explicit removal of
            // gestureListener.
            it.removeAllOnGestureListeners()
            gestureListener?.let { listener ->
                it.removeOnGestureListener(listener)
            }
        }
    }

    /** 初始化手动绘制笔迹属性相应监听器 */
    override fun onAttachStyles() {
        // The null check keeps one listener instance across repeated style passes.
        if (gestureListener == null) {
            gestureListener = object : GestureOverlayView.OnGestureListener {
                override fun onGesture(overlay: GestureOverlayView?, event: MotionEvent?) {
                    Logger2.debug(TAG, "onGesture")
                    // Once the movement threshold has been passed, later samples skip the distance
                    // check until the next start or cancel resets the flag.
                    if (!isTouchMoving) {
                        event?.run {
                            // Movement on either axis alone is enough. For example, with touchSlop
                            // 10, a start at (100,100) and a sample at (105,112) counts as moving
                            // because |100−112| = 12 > 10.
                            if (Math.abs(startX - x) > touchSlop || Math.abs(startY - y) > touchSlop) {
                                Logger2.debug(TAG, "startX: $startX, startY: $startY, event.x: $x, event.y: $y")
                                isTouchMoving = true
                            }
                        }
                    }
                    // A "move" event is dispatched for every sample, whether or not the threshold
                    // has been passed; a null event reports (0,0).
                    scriptContext.launch(false) {
                        dispatchEvent(PAINT_EVENT_TOUCH, mapOf(
                            PAINT_EVENT_PARAMS_ACTION to EVENT_PARAMS_ACTION.MOVE.value,
                            PAINT_EVENT_PARAMS_X to (event?.x ?: 0f) * screenScaleRatio,
                            PAINT_EVENT_PARAMS_Y to (event?.y ?: 0f) * screenScaleRatio
                        ))
                    }
                }

                override fun onGestureCancelled(overlay: GestureOverlayView?, event: MotionEvent?) {
                    // Resets the flag so the next gesture starts its tap-or-move decision fresh.
                    isTouchMoving = false
                    scriptContext.launch(false) {
                        dispatchEvent(PAINT_EVENT_TOUCH, mapOf(
                            PAINT_EVENT_PARAMS_ACTION to EVENT_PARAMS_ACTION.END.value,
                            PAINT_EVENT_PARAMS_X to (event?.x ?: 0f) * screenScaleRatio,
                            PAINT_EVENT_PARAMS_Y to (event?.y ?: 0f) * screenScaleRatio
                        ))
                    }
                }

                override fun onGestureEnded(overlay: GestureOverlayView?, event: MotionEvent?) {
                    Logger2.info(TAG, "onGestureEnded, isTouchMoving:$isTouchMoving")
                    // 在投递任务前记录当前是否发生了移动
                    val touchMoving = isTouchMoving
                    scriptContext.launch(false) {
                        // A stroke that moved past touchSlop ends with a "touch" event and action
                        // "end". Otherwise the gesture is reported as "onTap" with action "click".
                        if (touchMoving) {
                            dispatchEvent(PAINT_EVENT_TOUCH, mapOf(
                                PAINT_EVENT_PARAMS_ACTION to EVENT_PARAMS_ACTION.END.value,
                                PAINT_EVENT_PARAMS_X to (event?.x ?: 0f) * screenScaleRatio,
                                PAINT_EVENT_PARAMS_Y to (event?.y ?: 0f) * screenScaleRatio
                            ))
                        } else {
                            dispatchEvent(PAINT_EVENT_TAP, mapOf(
                                PAINT_EVENT_PARAMS_ACTION to EVENT_PARAMS_ACTION.CLICK.value,
                                PAINT_EVENT_PARAMS_X to (event?.x ?: 0f) * screenScaleRatio,
                                PAINT_EVENT_PARAMS_Y to (event?.y ?: 0f) * screenScaleRatio
                            ))
                        }
                    }
                }

                override fun onGestureStarted(overlay: GestureOverlayView?, event: MotionEvent?) {
                    Logger2.debug(TAG, "onGestureStarted")
                    // Each new gesture starts as a possible tap; the start point recorded here is
                    // the origin for the slop check in onGesture.
                    isTouchMoving = false
                    event?.run {
                        startX = x
                        startY = y
                    }
                    scriptContext.launch(false) {
                        dispatchEvent(PAINT_EVENT_TOUCH, mapOf(
                            PAINT_EVENT_PARAMS_ACTION to EVENT_PARAMS_ACTION.BEGIN.value,
                            PAINT_EVENT_PARAMS_X to (event?.x ?: 0f) * screenScaleRatio,
                            PAINT_EVENT_PARAMS_Y to (event?.y ?: 0f) * screenScaleRatio
                        ))
                    }
                }

            }
        }
    }


    /**
     * Registers "clean" so script can wipe the drawn strokes.
     */
    override fun onRegisterScriptApi() {
        super.onRegisterScriptApi()
        /** 去除手动绘制笔迹 */
        registerScriptApi(PAINT_METHOD_CLEAN, object: JavaCallback {
            override fun invoke(receiver: ScriptValue?, args: ScriptValue?): Any? {
                Logger2.debug(TAG, "gesture is clean")
                // Clearing is handed to ViewUtils.runOnMainThread, and invoke returns Unit at
                // once, possibly before the strokes are gone. Strokes fade out if fading is
                // enabled on the overlay; otherwise they vanish at once.
                ViewUtils.runOnMainThread {
                    (mountedView as? GestureOverlayView)?.let { gestureOverlay ->
                        gestureOverlay.clear(gestureOverlay.isFadeEnabled)
                    }
                }
                return Unit
            }
        })

    }

   override fun onPropertyUpdate(propertyKey: String, propertyValue: Any?) {
       super.onPropertyUpdate(propertyKey, propertyValue)

       // Any parse failure is only logged, and the property keeps its previous value. For example,
       // a fade offset of "1.5" fails toLong.
       try {
           when (propertyKey) {
               PAINT_LABEL_STROKE_FADE_ENABLE -> paintOverlayProperty.isFadeEnabled = TMEVideoView.toBoolean(propertyValue)
               // The value must be a whole number string, such as "300".
               PAINT_LABEL_STROKE_FADE_OFFSET -> paintOverlayProperty.fadeOffset = stringValue(propertyValue).toLong()
               PAINT_LABEL_STROKE_VISIBLE -> paintOverlayProperty.isGestureVisible = TMEVideoView.toBoolean(propertyValue)
               PAINT_LABEL_STROKE_COLOR -> {
                   var color= stringValue(propertyValue)
                   // A blank colour falls back to white. A non-blank but invalid string makes
                   // Color.parseColor throw, and the catch below leaves the colour unchanged.
                   if (color.isBlank()) {
                       Logger2.warn(TAG, "color is blank, set default color #FFFFFF")
                       color = "#FFFFFF"
                   }
                   paintOverlayProperty.color = Color.parseColor(color)
               }
               PAINT_LABEL_STROKE_WIDTH -> {
                   // Converts the width from dp to pixels. Blank, zero and negative values all
                   // fall back to 10 dp: "" → 10, "0" → 10, "-3" → 10, and "4.5" stays 4.5 before
                   // conversion. Until this key arrives, the data class default of 20 is used as a
                   // raw width with no conversion.
                   val strokeWidth = if (stringValue(propertyValue).isBlank()) {
                       PAINT_STROKE_WIDTH_DEFAULT
                   } else {
                       stringValue(propertyValue).toFloat()
                   }.run {
                       if (this <= 0) PAINT_STROKE_WIDTH_DEFAULT else this
                   }
                   Logger2.debug(TAG, "strokeWidth $strokeWidth")
                   paintOverlayProperty.gestureStrokeWidth = DisplayUtils2.dipToPx(strokeWidth)
               }
               else -> {}
           }

       }  catch (e: Exception) {
           // Only the exception message is logged; a null message appears as the text "null".
           Logger2.error(TAG, e.message.toString())
       }
   }

}
