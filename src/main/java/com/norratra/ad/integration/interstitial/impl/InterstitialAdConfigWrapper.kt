/*
 * Puts up to three IInterstitialAdConfig sources behind one: an optional caller config, one built
 * from the ad asset, and InterstitialAdDefaultConfig. Each property getter scans the list in
 * order, takes the first source whose value is non-null (for strings, non-empty), and logs the
 * configTag of the source that supplied it. Values are looked up again on every read and never
 * cached.
 */
package com.norratra.ad.integration.interstitial.impl

import com.norratra.ad.common.log.Logger
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import java.util.ArrayList

// Resolves each setting from the custom config first, then the server config, then the defaults.
public class InterstitialAdConfigWrapper(customConfig: IInterstitialAdConfig?, adAsset: TMENativeAdAsset) : IInterstitialAdConfig {
    private val configs: ArrayList<IInterstitialAdConfig> = ArrayList()

    /**
     * The default config goes last and gives a value for every property, so each first() search
     * below finds a match instead of throwing NoSuchElementException.
     */
    init {
        if (customConfig != null) {
            configs.add(customConfig)
        }
        configs.add(InterstitialAdServerConfig(adAsset))
        configs.add(InterstitialAdDefaultConfig())
    }

    override val btnColor: String
        get() {
            // Example: a custom config with an empty btnColor is skipped, the server config
            // returns null, so the default "#22D59C" is used.
            val config = configs.first {
                !it.btnColor.isNullOrEmpty()
            }
            Logger.debug(TAG, "getBtnColor, ${config.configTag}, ${config.btnColor}")
            return config.btnColor!!
        }

    override val btnText: String?
        get() {
            // The server config returns adAsset.buttonText, so a non-empty button text from the ad
            // wins over the default label whenever no custom text is set.
            val config = configs.first {
                !it.btnText.isNullOrEmpty()
            }
            Logger.debug(TAG, "getBtnText, ${config.configTag}, ${config.btnText}")
            return config.btnText!!
        }

    override val btnTextColor: String?
        get() {
            val config = configs.first {
                !it.btnTextColor.isNullOrEmpty()
            }
            Logger.debug(TAG, "getBtnTextColor, ${config.configTag}, ${config.btnTextColor}")
            return config.btnTextColor!!
        }

    override val landSpanBgColor: String
        get() {
            val config = configs.first {
                !it.landSpanBgColor.isNullOrEmpty()
            }
            Logger.debug(TAG, "getLandSpanBgColor, ${config.configTag}, ${config.landSpanBgColor}")
            return config.landSpanBgColor!!
        }

    override val isAutoClose: Boolean
        get() {
            // Boolean settings are matched on non-null only, so an explicit false from an earlier
            // source wins over the later ones.
            val config = configs.first { it.isAutoClose != null }
            Logger.debug(TAG, "isAutoClose, ${config.configTag}, ${config.isAutoClose}")
            return config.isAutoClose!!
        }

    override val isLoopVideo: Boolean?
        get() {
            val config = configs.first { it.isLoopVideo != null }
            Logger.debug(TAG, "isLoopVideo, ${config.configTag}, ${config.isLoopVideo}")
            return config.isLoopVideo
        }

    override val isShowEndCard: Boolean?
        get() {
            val config = configs.first { it.isShowEndCard != null }
            Logger.debug(TAG, "isShowEndCard, ${config.configTag}, ${config.isShowEndCard}")
            return config.isShowEndCard!!
        }

    override val isShowTimeDown: Boolean
        get() {
            val config = configs.first { it.isShowTimeDown != null }
            Logger.debug(TAG, "isShowTimeDown, ${config.configTag}, ${config.isShowTimeDown}")
            return config.isShowTimeDown!!
        }

    override val timeDownSecond: Int
        get() {
            val config = configs.first { it.timeDownSecond != null }
            Logger.debug(TAG, "getTimeDownSecond, ${config.configTag}, ${config.timeDownSecond}")
            return config.timeDownSecond!!
        }

    companion object {
        private const val TAG = "InterstitialAdConfigWrapper"
    }
}
