/*
 * Base for splash ad controllers that wraps one SplashAdExecutor built by the subclass's
 * newLoader. Callers set activityRef and adListener, then call loadAd or showAd. showAd shows on
 * the activity if it is still alive and maps the show result onto the callback: failure calls
 * onSplashFinish(null) and success calls onSplashDismiss. The query methods read loader flags. The
 * default requestAd fetches with LoaderListener, which acts on every result with no guard.
 */
package ad.splash2

import android.app.Activity
import android.os.Bundle
import ad.splash.AdController
import ad.splash.SplashAdExecutor
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashCallback
import com.tencent.component.utils.LogUtil
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import java.lang.ref.WeakReference

/**
 * 开屏广告控制器基类
 */
abstract class SplashAdController : AdController {

    /**
     * 加载器监听
     */
    private val loaderListener: LoaderListener by lazy {
        createLoaderListener()
    }

    /**
     * 回调监听
     */
    var adListener: SplashCallback? = null

    /**
     * Activity弱引用
     */
    var activityRef: WeakReference<Activity>? = null

    /**
     * 广告加载器
     */
    private val loader: SplashAdExecutor by lazy {
        // Built lazily by the first method that touches it, so newLoader runs once per controller
        // and only after the subclass has finished constructing.
        createLoader()
    }

    /**
     * 开始显示
     */
    protected fun showAd() {
        // If the activity was collected, nothing is shown and the callback gets neither finish nor
        // dismiss; only a log line is written.
        activityRef?.get()?.let {
            loader.show(it, object : SplashAdExecutor.SplashResultListener {
                override fun onResult(isOk: Boolean, des: String) {
                    LogUtil.i(getLogTag(), "[onShowChanged] onShow:$isOk, extra:$des")
                    if (!isOk) {
                        adListener?.onSplashFinish(null)
                    } else {
                        adListener?.onSplashDismiss()
                    }
                }
            })
        } ?: LogUtil.i(getLogTag(), "[showAd] 展示失败，可能Activity被回收了")
    }

    /**
     * 代理监听
     */
    class DelegatingAdListener(private val delegate: SplashCallback?) : SplashCallback {

        /**
         * Forwards each call as it is; with a null delegate both methods do nothing.
         */
        override fun onSplashFinish(extras: Bundle?) {
            delegate?.onSplashFinish(extras)
        }

        override fun onSplashDismiss() {
            delegate?.onSplashDismiss()
        }
    }

    private fun createLoaderListener(): LoaderListener {
        return LoaderListener()
    }

    private fun createLoader(): SplashAdExecutor {
        return newLoader()
    }


    /**
     * 构建加载器
     */
    protected abstract fun newLoader(): SplashAdExecutor

    /**
     * 请求广告
     */
    open fun requestAd() {
        loadAd(loaderListener)
    }

    /**
     * 加载广告
     */
    protected fun loadAd(listener: SplashAdExecutor.SplashFetchListener) {
        // isEnabled is read on every load, so the subclass decides per request what the loader
        // receives.
        loader.load(isEnabled(), listener)
    }

    /**
     * 查看广告是否已就绪
     */
    open fun isAdLoaded(): Boolean {
        return loader.isReady
    }

    open fun isAdValid(): Boolean {
        return loader.isShowing
    }

    /**
     * 释放加载器
     */
    open fun releaseLoader() {
        // Because the loader is lazy, calling this before any other use first creates the loader
        // and then destroys its container.
        loader.destroySplashAdContainer()
    }


    /**
     * 查看是否有选单在进行中
     */
    open fun isAdPending(): Boolean {
        return loader.isFailed
    }

    /**
     * 返回log标识
     */
    protected abstract fun getLogTag(): String


    /**
     * Unlike ColdBootListener it has no loading flag, so each fetch success shows the ad and each
     * failure finishes the callback.
     */
    protected inner class LoaderListener : SplashAdExecutor.SplashFetchListener {
        override fun onFetched(adAsset: TMEOperSplashAdAsset) {
            LogUtil.i(getLogTag(), "选单成功")
            showAd()
        }

        override fun onFailed(effectived: Int) {
            LogUtil.i(getLogTag(), "选单失败 & 原因:$effectived")
            adListener?.onSplashFinish(null)
        }
    }
}
