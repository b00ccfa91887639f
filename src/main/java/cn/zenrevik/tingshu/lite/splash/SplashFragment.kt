package cn.zenrevik.tingshu.lite.splash

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.privacy.PrivacyDialogWrapper
import app.startup.StartupTrackerHolder
import cn.zenrevik.tingshu.lite.MainApplication
import cn.zenrevik.tingshu.lite.databinding.MainSplashFragmentBinding
import cn.zenrevik.tingshu.lite.privacy.PrivacyActivity
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import mainpage.MainContainerCallback

/**
 * The splash page (/app/splash/fragment). On a first install it asks for consent to the privacy
 * terms: agreeing runs the app's env jobs (now with accept_privacy) and hands on to the root page;
 * the basic mode opens PrivacyActivity instead. A later start skips the question. Unless the
 * intent asked for INIT_ENV (SPLASH_SHOW_AD false), the cold-start splash ad is fetched and shown
 * first, with the root page preloaded under it; the root page shows when the ad flow ends.
 */
@Route(path = "/app/splash/fragment")
class SplashFragment : Fragment() {

    private var binding: MainSplashFragmentBinding? = null
    private var showAd = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        StartupTrackerHolder.getTracker().onSplashCreate()
        val b = MainSplashFragmentBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showAd = arguments?.getBoolean("SPLASH_SHOW_AD", true) ?: true
        LogUtil.g(TAG, "onViewCreated showAd=$showAd")
        val asked = PrivacyDialogWrapper.showPrivacyDialog(requireContext()) { accepted -> onPrivacyChosen(accepted) }
        if (!asked) {
            handOn()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        SplashAdManager.clearListener()
    }

    private fun onPrivacyChosen(accepted: Boolean) {
        LogUtil.g(TAG, "onPrivacyChosen accepted=$accepted")
        if (accepted) {
            handOn()
        } else {
            startActivity(Intent(requireContext(), PrivacyActivity::class.java))
        }
    }

    /** Runs the env jobs the consent unlocks, then shows the root page (after the splash ad). */
    private fun handOn() {
        (requireActivity().application as MainApplication).initEnvJobs()
        val host = activity as? MainContainerCallback
        if (!showAd) {
            host?.showRootPage()
            return
        }
        host?.preloadRootPage()
        SplashAdManager.setListener(object : SplashCallback {
            override fun onSplashFinish(extra: Bundle?) {
                host?.showRootPage()
            }

            // the ad is up (its dialog over the preloaded root page); its close ends the splash
            override fun onSplashDismiss() {}
        })
        SplashAdManager.startFetchAndShowSplashAndAd(true)
    }

    companion object {
        private const val TAG = "SplashFragment"
    }
}
