/*
 * Base for reward ad delegates: it receives the controller's lifecycle callbacks as no-ops for
 * subclasses to override and offers helpers they share. Views are inflated lazily from ViewStubs
 * found in the controller's root view or, when there is none, in the activity. Button text is
 * chosen from the ad's product type, the installed packages, the downloaded APK list and the
 * landing page links. Balances are shortened into units of ten thousand for display.
 */
package com.norratra.ad.reward.delegate

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.base.color.ColorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.DeviceUtils
import com.norratra.ad.reward.logic.RewardAdController
import com.norratra.ad.reward.logic.RewardAdListener
import com.norratra.ad.r.c.reward.AdMode
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.math.RoundingMode
import java.text.DecimalFormat

abstract class BaseDelegate(val rewardLogic: RewardAdController, var adInfo: AdInfo?, var mode: AdMode) :
    RewardAdListener {

    /** The free listening time (min) the host gives for the reward, for the delegate's texts. */
    var rewardFreeTime: Int? = null

    override fun onShow() {}

    open fun onClose() {}

    open fun onFinish() {}

    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {}

    /**
     * Returns the given view unchanged when it is non-null, otherwise inflates the stub if one is
     * found; callers store the result and pass it back, so later calls skip the lookup.
     */
    fun findOrInflateView(id: Int, view: View?): View? {
        var returnView = view
        if (returnView == null) {
            val stub: ViewStub?
            val rootV = rewardLogic.rootView
            stub = if (rootV != null) {
                rootV.findViewById(id)
            } else {
                rewardLogic.activity.findViewById(id)
            }
            if (stub != null) {
                returnView = stub.inflate()
            }
        }
        return returnView
    }

    abstract fun updateLayout(left: Int, top: Int, width: Int, height: Int)

    /**
     * Colour strings that fail to parse fall back to the default blue; drawables of other types
     * are left untouched.
     */
    fun tintDrawable(drawable: Drawable?, color: String) {
        var c = ColorUtils.parseColorOrNull(color)
        if (c == null) {
            c = Color.parseColor("#2E51FF")
        }
        if (drawable is GradientDrawable) {
            drawable.setColor(c)
        } else if (drawable is ShapeDrawable) {
            val paint = drawable.paint
            paint.color = c
        } else if (drawable is ColorDrawable) {
            drawable.color = c
        }
    }

    /**
     * Decision order: for download ads (productType 12), an installed package gives 立即打开 and a
     * package in the downloaded APK list gives 立即安装. Otherwise an installed package plus a
     * universal link or custom invoke URL gives 立即打开, else the configured button text, or 查看详情
     * when none is set.
     */
    fun getButtonText(): String {
        var text: String? = null
        val originText: String
        var pkgName: String? = null

        //根据投放类型获取按钮文案
        if (this.adInfo?.base?.productType == 12) {
            //下载广告
            try {
                pkgName = this.adInfo?.landingPage?.pkgName
                if (!TextUtils.isEmpty(pkgName)) {
                    //找是否安装这个包
                    val pkgFound = DeviceUtils.isAppInstalled(this.rewardLogic.activity, pkgName!!)
                    if (pkgFound) {
                        //文案显示为打开
                        text = "打开"
                    } else {
                        Logger2.debug("RewardAd_BaseDelegate", "getDownloadText 未安装")
                        //查看下载列表是否存在
                        val list = TangramAdManager.getInstance().adActionTrigger.getDownloadedApkList(this.rewardLogic.activity)
                        for (item in list) {
                            val name = item.optString("packageName", "")
                            if (name == pkgName) {
                                text = "安装"
                                break
                            }
                        }
                        if (TextUtils.isEmpty(text)) {
                            Logger2.debug("RewardAd_BaseDelegate", "getDownloadText 未下载")
                        }
                    }
                }
            } catch (e: Exception) {
                // A failure here only leaves text empty, so the link-based rules below still
                // produce a label.
                Logger2.debug("RewardAd_BaseDelegate", "getDownloadText error : ${e.message}")
            }
        }
        if (TextUtils.isEmpty(text)) {
            //判断是否有跳转链接
            var jump = false
            val unviersalLink = this.adInfo?.landingPage?.unviersalLink
            if (unviersalLink != null && unviersalLink.length > 0) {
                jump = true
            } else {
                val url = this.adInfo?.landingPage?.customizedInvokeUrl
                if (url != null && url.isNotEmpty()) {
                    jump = true
                }
            }

            //是否安装的对应的apk
            var install = false
            // pkgName is read again because the download branch may not have run or may have
            // thrown before setting it.
            pkgName = this.adInfo?.landingPage?.pkgName
            if (pkgName != null) {
                install = DeviceUtils.isAppInstalled(this.rewardLogic.activity, pkgName)
            }
            //包已经安装了并且存在跳转链接则显示文案：立即打开
            text = if (jump && install) {
                "立即打开"
            } else {
                //文案显示为配置的按钮文案，未配置时显示查看详情
                val buttonText = this.adInfo?.ui?.buttonText ?: "查看详情"
                Logger2.debug("RewardAd_BaseDelegate", "btn text:$buttonText")
                buttonText
            }
        } else {
            //文案显示为立即(打开或安装)
            text = "立即$text"
        }
        originText = text
        return originText
    }

    /**
     * Negative balances show a dash. Values from 100000 up are shown in ten-thousand units with
     * one decimal rounded down, and anything at or above 100000000 is capped. Example: 123456
     * gives 12.3W, while 99999 stays 99999.
     */
    fun formatBalance(balance: Long): String {
        Logger2.debug("RewardAd_BaseDelegate", "generateBalanceText--balance:$balance")
        return when {
            balance < 0 -> {
                "-"
            }
            balance >= 100000000 -> {
                "9999.9W+"
            }
            balance >= 100000 -> {
                val df = DecimalFormat("#.#")
                df.roundingMode = RoundingMode.FLOOR
                (df.format(balance * 1.0f / 10000) + "W")
            }
            else -> {
                balance.toString()
            }
        }
    }
}
