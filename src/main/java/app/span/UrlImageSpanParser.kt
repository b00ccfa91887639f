/*
 * Builds avatar drawables that show a bundled default image at once and later draw a URL image
 * over it. createDrawable decodes the default bitmap into an OverlayBitmapDrawable with the
 * requested bounds and starts a Glide load. When the bitmap arrives, it becomes the drawable's
 * overlay, the drawable is invalidated, and the parser's single listener is notified. Only a
 * listener set before a load completes hears about that load.
 */
package app.span

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.tencent.component.utils.LogUtil

import java.lang.ref.WeakReference

import app.res.DrawableRes2

/**
 * 将 URL 图片异步加载为 Drawable, 加载完成前显示默认头像
 */
class UrlImageSpanParser(val mContext: Context) {

    companion object

    /** 加载完成的回调, 以弱引用持有 */
    private var callback: WeakReference<OnFinishedListener?>? = null



    /** 创建图片绘制对象 */
    fun createDrawable(holder: String?, width: Int, height: Int): Drawable {
        val drawable = OverlayBitmapDrawable(
            mContext.resources,
            BitmapFactory.decodeResource(mContext.resources, DrawableRes2.default_avatar) // 使用占位符
        )
        // The bounds are fixed here because this drawable is returned before any image exists, so
        // the span sizes itself from the placeholder.
        drawable.setBounds(0, 0, width, height)
        // 异步加载实际图片
        loadInto(drawable, holder, width, height)
        return drawable
    }

    /**
     * 实际的异步加载
     */
    private fun loadInto(
        overlay: OverlayBitmapDrawable,
        holder: String?,
        width: Int,
        height: Int,
    ) {
        LogUtil.g("URLImageSpanParser", "loadDrawableAsync")
        // The no-argument CustomTarget requests the bitmap at its original size, and the circle
        // crop applies only to this loaded bitmap. The initial placeholder stays uncropped.
        Glide.with(mContext)
            .asBitmap()
            .load(holder)
            .apply(RequestOptions.circleCropTransform())
            .placeholder(DrawableRes2.default_avatar)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                ) {
                    LogUtil.g("URLImageSpanParser", "onResourceReady")
                    val finalDrawable = BitmapDrawable(mContext.resources, resource)
                    // The overlay gets the same bounds as the placeholder, so a bitmap of any size
                    // is scaled into the reserved area.
                    finalDrawable.setBounds(0, 0, width, height)
                    overlay.setOverlay(finalDrawable)
                    overlay.invalidateSelf()

                    // 通知加载完成
                    this@UrlImageSpanParser.callback?.get()?.onFinished()
                }

                // Clearing does not remove the overlay, so the last loaded image keeps being
                // drawn.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
    }

    /** 加载完成后的回调 */
    fun setCallback(listener: OnFinishedListener?) {
        callback = WeakReference(listener)
    }


    /** 在占位图之上叠加绘制一层 Drawable 的 BitmapDrawable */
    inner class OverlayBitmapDrawable(
        res: Resources,
        bitmap: Bitmap
    ) : BitmapDrawable(res, bitmap) {
        /** 上一层 Drawable, 图片加载成功后设置 */
        private var overlay: Drawable? = null

        override fun draw(canvas: Canvas) {
            // The placeholder is always drawn first, so it stays visible through any transparent
            // pixels of the overlay, such as the corners left by the circle crop.
            super.draw(canvas)
            overlay?.draw(canvas)
        }

        fun setOverlay(drawable: Drawable?) {
            overlay = drawable
        }
    }
}
