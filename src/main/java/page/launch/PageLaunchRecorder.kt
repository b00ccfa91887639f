/*
 * Records the launch timeline of one page into a shared PageLaunchModel and turns it into beacon
 * data. Callers stamp phases through the onPage and mark methods using
 * SystemClock.elapsedRealtime. bindTargetView attaches two frame listeners to a non-SurfaceView
 * view, and each listener writes its callback time into the same model once. getBeaconData returns
 * null until the preload flag is cleared and the model reports ready, and when isVideo is set it
 * also needs video readiness. PageLaunchMonitorImpl.reportPage is called from onPageEnd and from
 * the target draw listener.
 */
package page.launch

import android.os.SystemClock
import android.view.SurfaceView
import android.view.View
import cn.zenrevik.tingshu.sv.business.report.launch.PageLaunchMonitorImpl
import com.tencent.component.utils.LogUtil
import page.moment.FrameCallback
import page.moment.OverlayDrawTracker
import java.lang.ref.WeakReference

class PageLaunchRecorder(
    targetPage: String,
    fromPage: String = "UNKNOWN",
    var isVideo: Boolean = false,
    var isEvvivo: Boolean = false,
    var isPreload: Boolean = false
) {

    /**
     * Single model shared by this recorder and both listeners, so their timestamps end up in one
     * report.
     */
    private val launchData = PageLaunchModel(targetPage, fromPage)
    /**
     * Both listeners stay null until bindTargetView receives a view that is not a SurfaceView.
     */
    private var drawListener: LaunchViewListener? = null
    private var firstDrawListener: LaunchViewListener? = null

    /**
     * Reuses the recorder for a new entry by changing the source and flags only; timestamps
     * already stored in launchData are kept. Clearing isPreload lets getBeaconData return data
     * again.
     */
    fun restart(fromPage: String, isVideo: Boolean, isEvvivo: Boolean) {
        this.launchData.mFromPage = fromPage
        this.isVideo = isVideo
        this.isEvvivo = isEvvivo
        this.isPreload = false
    }

    /**
     * 获取上传的埋点数据,数据未就绪时返回 null
     */
    fun getBeaconData(): Map<String, String>? {
        // Preload is checked first, so preloaded data is never reported even when it is complete.
        if (isPreload) {
            LogUtil.g(TAG, "reportToBeacon blocked, is preload data")
            return null
        }
        if (!launchData.hasDataReady()) {
            LogUtil.g(TAG, "reportToBeacon blocked, view frame not ready")
            return null
        }
        if (isVideo && !launchData.hasVideoReady()) {
            LogUtil.g(TAG, "reportToBeacon blocked, video frame not ready")
            return null
        }
        // Adds the flags to a mutable copy of toMap's result. For example, isVideo true and
        // isEvvivo false give PageIsVideo "1" and PageIsEvvivo "0".
        return launchData.toMap().toMutableMap().apply {
            put("PageIsVideo", "${if (isVideo) 1 else 0}")
            put("PageIsEvvivo", "${if (isEvvivo) 1 else 0}")
        }
    }

    /**
     * The safe calls make this a no-op for listeners when no view has been bound yet.
     */
    fun onPageCreate() {
        launchData.mDataReadyTs = SystemClock.elapsedRealtime()
        firstDrawListener?.cancelObserver()
        drawListener?.cancelObserver()
    }

    /**
     * The stamp is written before reportPage, so the report can see it.
     */
    fun onPageEnd() {
        launchData.mVideoReadyTs = SystemClock.elapsedRealtime()
        PageLaunchMonitorImpl.reportPage(launchData.mTargetPage)
    }

    fun setPageLevel(level: Int) {
        launchData.mExtendInt1 = level
    }

    fun setPageStage(stage: Int) {
        launchData.mExtendInt2 = stage
    }

    fun setPageType(value: String) {
        launchData.mExtendString1 = value
    }

    /**
     * Every mark method overwrites its field, so calling one twice keeps only the later time.
     */
    fun markLoadStart() {
        launchData.mPageCreateTs = SystemClock.elapsedRealtime()
    }

    fun markLayoutStart() {
        launchData.mDataRequestTs = SystemClock.elapsedRealtime()
    }

    fun markRenderStart() {
        launchData.mPageResumeTs = SystemClock.elapsedRealtime()
    }

    fun markRenderEnd() {
        launchData.mPageStartTs = SystemClock.elapsedRealtime()
    }

    fun markInteractive() {
        launchData.mPageViewCreateTs = SystemClock.elapsedRealtime()
    }

    fun markFrameStart() {
        launchData.mExtendTime1Ts = SystemClock.elapsedRealtime()
    }

    fun markFrameEnd() {
        launchData.mExtendTime2Ts = SystemClock.elapsedRealtime()
    }

    fun markDataStart() {
        launchData.mExtendTime3Ts = SystemClock.elapsedRealtime()
    }

    fun markDataEnd() {
        launchData.mExtendTime4Ts = SystemClock.elapsedRealtime()
    }

    fun bindTargetView(view: View?) {
        // A null view is ignored. A SurfaceView is only logged, so no frame timestamps are
        // recorded for it.
        view ?: return
        if (view is SurfaceView) {
            LogUtil.g(TAG, "bindTargetView:page->${launchData.mTargetPage} with SurfaceView")
        } else {
            LogUtil.g(TAG, "bindTargetView:page->${launchData.mTargetPage} with Normal")
            //绑定的 view 发生改变才新建
            firstDrawListener = firstDrawListener.takeIf {
                it?.isBoundTo(view) == true
            } ?: FirstDrawListener(view, launchData)
            drawListener = drawListener.takeIf {
                it?.isBoundTo(view) == true
            } ?: TargetDrawListener(view, launchData)

            // Frame-ready or cached data stops the first-draw listener, but only frame-ready stops
            // the target listener.
            if (launchData.hasFrameReady() || launchData.hasDataCacheReady()) {
                firstDrawListener?.cancelObserver()
            }
            if (launchData.hasFrameReady()) {
                drawListener?.cancelObserver()
            }
        }
    }

    private abstract class LaunchViewListener(mTargetView: View, val mLaunchData: PageLaunchModel) : FrameCallback {

        /**
         * The weak reference keeps the listener from holding the view alive; isBoundTo then
         * returns false.
         */
        private val targetViewRef = WeakReference(mTargetView)
        private val viewObserver = OverlayDrawTracker(mTargetView, this)

        // stays true until the first frame callback has been handled
        private var drawn: Boolean = true

        override fun onViewDisplayCompleted(time: Long) {
            // The flag makes onDrawn run at most once per listener instance, and later callbacks
            // are ignored.
            if (drawn) {
                drawn = false
                onDrawn(mLaunchData, time)
            }
        }

        abstract fun onDrawn(launchData: PageLaunchModel, time: Long)

        fun cancelObserver() {
            if (drawn) {
                viewObserver.attach()
            }
        }

        fun isBoundTo(targetView: View): Boolean {
            return targetViewRef.get() == targetView
        }

    }

    private class TargetDrawListener(mTargetView: View, mLaunchData: PageLaunchModel) :
        LaunchViewListener(mTargetView, mLaunchData) {

        /**
         * Only this listener triggers a report; FirstDrawListener just stores mFrameFirstReadyTs.
         */
        override fun onDrawn(launchData: PageLaunchModel, time: Long) {
            launchData.mFrameReadyTs = time
            val targetPage = launchData.mTargetPage
            LogUtil.g(TAG, "onTargetViewDraw:page->$targetPage time-> $time")
            PageLaunchMonitorImpl.reportPage(targetPage)
        }

    }

    private class FirstDrawListener(mTargetView: View, mLaunchData: PageLaunchModel) :
        LaunchViewListener(mTargetView, mLaunchData) {

        override fun onDrawn(launchData: PageLaunchModel, time: Long) {
            launchData.mFrameFirstReadyTs = time
            val targetPage = launchData.mTargetPage
            LogUtil.g(TAG, "onTargetViewFirstDraw:page->$targetPage time-> $time")
        }

    }

    companion object {
        private const val TAG = "PageLaunchRecorder"
    }

}
