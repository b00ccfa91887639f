package cn.zenrevik.tingshu.sv.business.ad.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil

/**
 * The page a hot-start splash ad is shown on. When the hot-boot controller has fetched an ad while
 * another page is in front, it opens this page by its route; the page hands itself to
 * [SplashAdManager], which shows the fetched ad on it, and closes once the splash ends.
 */
@Route(path = "/business_ad/splash/activity")
class SplashAdTransitionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.g(TAG, "onCreate")
        SplashAdManager.setListener(object : SplashCallback {
            override fun onSplashFinish(extra: Bundle?) {
                finish()
            }

            // the ad is up (its dialog on this page); its close ends the splash
            override fun onSplashDismiss() {}
        })
        SplashAdManager.showSplashInActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        SplashAdManager.clearListener()
    }

    companion object {
        private const val TAG = "SplashAdTransitionActivity"
    }
}
