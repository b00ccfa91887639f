/*
 * A mutable settings holder for a cyclic banner that is handed to
 * TMECyclicBannerAD.setCustomConfig. Plain vars hold size, style, mode and indicator options. The
 * colour and layout-param fields are nullable, and null means the value is unset. The
 * ICyclicBannerAdConfig getters expose the three colours and the boundary-cache flag. Setters
 * return this so that calls can be chained, and copy pulls another instance's values into this
 * one.
 */
package com.norratra.ad.integration.cyclicbanner

import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.norratra.ad.integration.cyclicbanner.impl.ICyclicBannerAdConfig

class TMECyclicBannerAdConfig : ICyclicBannerAdConfig {

    var bannerWidth: Int = 0
    var bannerHeight: Int = 0
    var isBigStyle: Boolean = true
    var cyclicMode: Int = 0
    var useClientImageComponent: Boolean = false
    var indicatorLayoutDirection: Int = 21
    var enableBottomViewBackgroundColor = false
    var musicHallType: Int = 0
    var customTitle: String? = null
    var smallBannerIndicatorStyle: Int = 0
    var cyclicIndicatorDefaultWidth: Int = 0
    @JvmField
    @ColorInt
    var adTitleTextColor: Int? = null
    @JvmField
    @ColorInt
    var adTagTextColor: Int? = null
    @JvmField
    @ColorInt
    var adTagBgColor: Int? = null
    @JvmField
    var adTitleLayoutParams: FrameLayout.LayoutParams? = null
    @JvmField
    var adTagLayoutParams: FrameLayout.LayoutParams? = null
    /**
     * This field can be written only through setBoundaryCache, or indirectly through copy; null
     * means it was never set.
     */
    private var boundaryCache: Boolean? = null


    override fun getTitleTextColor(): Int? {
        return adTitleTextColor
    }

    override fun getTagTextColor(): Int? {
        return adTagTextColor
    }

    override fun getTagBackgroundColor(): Int? {
        return adTagBgColor
    }

    override fun getBoundaryCache(): Boolean? {
        return boundaryCache
    }

    /**
     * Plain fields are overwritten without condition. The boundary flag and the three colours are
     * copied only when the source has them set, so a null in that keeps this instance's current
     * value. cyclicIndicatorDefaultWidth and both layout-params fields are not copied at all.
     */
    fun copy(that: TMECyclicBannerAdConfig) {
        bannerWidth = that.bannerWidth
        bannerHeight = that.bannerHeight
        isBigStyle = that.isBigStyle
        cyclicMode = that.cyclicMode
        useClientImageComponent = that.useClientImageComponent
        indicatorLayoutDirection = that.indicatorLayoutDirection
        enableBottomViewBackgroundColor = that.enableBottomViewBackgroundColor
        musicHallType = that.musicHallType
        customTitle = that.customTitle
        smallBannerIndicatorStyle = that.smallBannerIndicatorStyle
        that.getBoundaryCache()?.let { setBoundaryCache(it) }
        that.getTagTextColor()?.let { setTagTextColor(it) }
        that.getTagBackgroundColor()?.let { setTagBackgroundColor(it) }
        that.getTitleTextColor()?.let { setTitleTextColor(it) }
    }


    /**
     * The text is stored in customTitle.
     */
    fun setBottomTitle(text: String): TMECyclicBannerAdConfig  {
        customTitle = text
        return this
    }

    fun setBoundaryCache(boundaryCache: Boolean): TMECyclicBannerAdConfig {
        this.boundaryCache = boundaryCache
        return this
    }

    fun setIndicatorStyle(style: Int): TMECyclicBannerAdConfig  {
        smallBannerIndicatorStyle = style
        return this
    }

    fun setTagBackgroundColor(color: Int): TMECyclicBannerAdConfig {

        adTagBgColor = color
        return this
    }

    fun setTagTextColor(color: Int): TMECyclicBannerAdConfig {

        adTagTextColor = color
        return this
    }

    fun setTitleTextColor(color: Int): TMECyclicBannerAdConfig{

        adTitleTextColor = color
        return this
    }

}
