/*
 * Provides stateless helpers for the host app: view visibility checks handed to ViewUtils or
 * ViewVisibilityChecker, a RecyclerView item visibility percentage worked out from screen
 * coordinates, reading seq from a response proto, and local cache paths for preloaded image, video
 * and operation resources. Nullable flags are treated as false, and a parse failure is logged and
 * returned as null.
 */
package com.norratra.ad.integration

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.common.log.Logger
import com.norratra.ad.base.tracking.exposure.ViewVisibilityChecker
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.media.proxy.reflect.MediaDataSourceRegistry
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.sdk.proto.RspBodyProto
import java.io.ByteArrayInputStream
import java.io.File

public object TMEAdTool {
    public const val TAG = "TMEAdTool"

    /**
     * 可见百分比
     */
    public fun getPercentageOfGlobalVisibleRect(
        view: View,
        compareToScreen: Boolean? = false,
        exposeContainerRect: Rect? = null
    ): Double {
        return ViewUtils.getVisiblePercentage(view, compareToScreen ?: false, exposeContainerRect)
    }

    /**
     *  检查一个view是否可见（是否处于锁屏，是否最后可视等）
     */
    public fun viewIsVisible(
        view: View,
        judgeAreaPercent: Int,
        judgeLockScreen: Boolean? = false,
        judgeViewBackground: Boolean? = false,
        checkWindowFocus: Boolean? = false
    ): Boolean {
        return ViewUtils.isViewVisible(
            view,
            judgeAreaPercent,
            judgeLockScreen ?: false,
            judgeViewBackground ?: false,
            checkWindowFocus ?: false
        )
    }

    public fun getAdDataSeq(byteArray: ByteArray): String? {
        val szLocation = "getAdDataSeq"
        // Any Throwable from parsing, including one from a malformed or empty byte array, is
        // logged and turned into null instead of being thrown.
        return try {
            val info = RspBodyProto.parseFrom(ByteArrayInputStream(byteArray))
            info.seq
        } catch (th: Throwable) {
            Logger.errorWithThrowable(TAG, "$szLocation error", th)
            null
        }
    }

    /**
     *  图片资源本地预加载逻辑提供获取本地资源path路径
     */
    public fun getLocalImageResourcePath(url: String): String? {
       return FileUtils2.getImageFilePath(url)
    }

    /**
     * 视频资源预加载逻辑提供获取本地资源path路径
     */
    public fun getLocalVideoResourcePath(url: String): String {
        // The path is built, not looked up: the same url always maps to the same md5-named file in
        // the video cache directory, whether or not that file exists yet.
        return FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(url)
    }

    /**
     *  可运营的本地资源预加载逻辑提供获取本地资源path路径接口
     */
    public fun getOperationLocalResourcePath(url: String?): String? {
        // A null or empty url returns null without calling FileUtils2.
        return if (!url.isNullOrEmpty()){
            FileUtils2.getOperationFilePath(url)
        }else{
            null
        }
    }

    /**
     *  复杂场景公共逻辑提供确认view是否严格可见接口。
     */
   public fun isViewStrictVisible(
        view: View,
        judgeArea: Float,
        posId: String?
    ): Boolean {

        // 优先使用初始化时保存的context，否则通过ActivityThread获取当前Application
        val ctx: Context = TmeAdsCore.context ?: try {
            // SdkEnv.application is checked after the saved context and before reflection, and a
            // reflected Application is stored there so later calls skip reflection.
            SdkEnv.application ?: run {
                val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplicationMethod.isAccessible = true
                val application = currentApplicationMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (th: Throwable) {
            // Any failure in the lookup, including a null or non-Application result from the
            // reflective call, surfaces as this IllegalStateException.
            throw IllegalStateException("sdk not init. context is null")
        }

        // judgeArea is passed as its complement, so a judgeArea of 0.3 gives checkVisible an
        // argument of 0.7.
        return ViewVisibilityChecker(view, ctx, posId)
            .checkVisible(1 - judgeArea)
            .also {
                Logger.debug(TAG, "isViewStrictVisible, visible = $it")
            }
    }

    /**
     *  itemView是否在recycleView中是否可见，judgeAreaPercent是可见面积百分比
     */
    public fun itemViewIsVisibleOfRecyclerView(itemView: View, recycleView: RecyclerView, judgeAreaPercent: Int): Boolean {
        if (itemView.visibility != View.VISIBLE) {
            Logger.info(TAG, "itemViewIsVisibleOfRecyclerView, view not VISIBLE")
            return false
        }
        val itemLocation = IntArray(2)
        val recycleLocation = IntArray(2)
        itemView.getLocationOnScreen(itemLocation)
        recycleView.getLocationOnScreen(recycleLocation)
        // This is the vertical offset of the item's top from the RecyclerView's top, taken from
        // the y entries of the two screen locations.
        val itemViewInRecyScreenLeft = itemLocation[1] - recycleLocation[1]
        // Integer math runs before toFloat, so results are truncated: with item height 200 and
        // offset -50 the first branch gives 150*100/200 = 75, and with RecyclerView height 1000
        // and offset 900 the last branch gives 100*100/200 = 50.
        val visiblePercent = if (itemViewInRecyScreenLeft < 0) {
            ((itemViewInRecyScreenLeft + itemView.height) * 100 / itemView.height).toFloat()
        } else if (itemViewInRecyScreenLeft + itemView.height < recycleView.height) {
            100F
        } else {
            (((recycleView.height - itemViewInRecyScreenLeft) * 100) / itemView.height).toFloat()
        }
        Logger.info(TAG, "itemViewIsVisibleOfRecyclerView, visiblePercent:$visiblePercent, judgeAreaPercent:$judgeAreaPercent")
        // The comparison is strict, so a percentage exactly equal to judgeAreaPercent counts as
        // not visible.
        return visiblePercent > judgeAreaPercent
    }

    // 检测该url是否已有对应的数据源
    public fun supportNewPlayOnline(url: String): Boolean {
        return MediaDataSourceRegistry.getDataSource(url) != null
    }
}
