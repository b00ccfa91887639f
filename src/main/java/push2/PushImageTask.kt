/*
 * Loads one image from a URL through Glide and reports at most one outcome to a LoadCallback: the
 * bitmap, a failure or a timeout. startLoad first posts a delayed timeout runnable on the main
 * handler and then submits the Glide request, whose listener handles success and failure. Two
 * AtomicBooleans tie this together. loadStarted lets an instance start only once. actionProcessed
 * is claimed by whichever path runs first, so any later path only logs. When Glide answers, the
 * pending timeout runnable is removed.
 */
package push2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * imageUrl is handed to Glide's load unchanged, and each instance is bound to that single URL.
 */
class PushImageTask(
    // 图片下载超时时长
    private val timeoutMs: Long, private val imageUrl: String
) {

    /**
     * For each task, at most one of these methods is called, and only when the callback passed to
     * startLoad is non-null.
     */
    interface LoadCallback {
        fun onLoaded(bitmap: Bitmap)

        fun onFailed()

        fun onTimeout()
    }

    /**
     * Set by the first startLoad and never reset, so an instance cannot run a second load.
     */
    private val loadStarted = AtomicBoolean(false)

    /**
     * Whichever of success, failure or timeout calls getAndSet(true) first sees false and reports;
     * the others see true and skip their callback.
     */
    private val actionProcessed = AtomicBoolean(false)

    fun startLoad(callback: LoadCallback?) {
        LogUtil.g(TAG, "load >>> url=$imageUrl, ")
        // getAndSet returns the old value, so only the first call goes on; later calls return
        // before posting a second timeout or request.
        if (loadStarted.getAndSet(true)) {
            LogUtil.l(TAG, "already loading image")
            return
        }

        val timeoutTask = Runnable {
            handleTimeout(this, callback)
        }
        // The timeout is armed before the request is submitted, so it is pending even if Glide
        // answers immediately; both listener methods remove it.
        ThreadHandlers.getMainHandler().postDelayed(timeoutTask, timeoutMs)

        Glide.with(Global.g()).load(imageUrl).addListener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The outcome is claimed before the bitmap is checked, so a drawable that yields
                // no bitmap still counts as the outcome and is reported through onFailed.
                val isActionProcessed = actionProcessed.getAndSet(true)
                LogUtil.g(
                    TAG,
                    "onImageLoaded >>> url=$imageUrl, isActionProcessed=$isActionProcessed"
                )
                // Only a BitmapDrawable yields a bitmap; any other drawable type maps to null and
                // takes the failure branch.
                val bitmap = when (resource) {
                    is BitmapDrawable -> {
                        resource
                    }
                    else -> {
                        null
                    }
                }?.bitmap
                if (bitmap != null) {
                    if (!isActionProcessed) {
                        callback?.onLoaded(bitmap)
                    }
                } else {
                    LogUtil.l(
                        TAG,
                        "onImageLoaded >>> cannot get bitmap, url=$imageUrl, isActionProcessed=$isActionProcessed"
                    )
                    if (!isActionProcessed) {
                        callback?.onFailed()
                    }
                }
                // The runnable is also removed when the timeout has already fired, and in that
                // case nothing is pending.
                ThreadHandlers.getMainHandler().removeCallbacks(timeoutTask)
                // Returning true tells Glide that this listener has handled the result.
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                LogUtil.l(TAG, "onImageFailed >>> url=$imageUrl")
                if (!actionProcessed.getAndSet(true)) {
                    callback?.onFailed()
                }
                ThreadHandlers.getMainHandler().removeCallbacks(timeoutTask)
                return true
            }
        }).submit()
    }

    companion object {

        private const val TAG = "LoadPushImageTask"

        /**
         * Runs on the main handler timeoutMs after startLoad. It takes the task explicitly because
         * it lives in the companion, and if Glide has already claimed the outcome it only logs.
         */
        private fun handleTimeout(task: PushImageTask, callback: LoadCallback?) {
            val isActionProcessed = task.actionProcessed.getAndSet(true)
            LogUtil.g(
                TAG,
                "timeout >>> isActionProcessed=$isActionProcessed, hasCallback=${callback != null}"
            )
            if (!isActionProcessed) {
                callback?.onTimeout()
            }
        }
    }

}
