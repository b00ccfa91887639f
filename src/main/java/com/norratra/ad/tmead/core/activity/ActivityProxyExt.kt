package com.norratra.ad.tmead.core.activity

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * A reward page proxy: what the reward adapter sends to the page while it shows.
 */
interface ActivityProxyExt : ActivityProxy {

    fun notifyDataSetChanged(list: List<AdInfo>?)

    fun setCustomFloatPlayerView(view: View, layoutParams: ViewGroup.LayoutParams)

    fun setRewardFreeTime(freeTime: Int)

    fun setVideoVolumeOn(volumeOn: Boolean)
}
