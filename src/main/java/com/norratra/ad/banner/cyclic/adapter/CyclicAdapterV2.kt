package com.norratra.ad.banner.cyclic.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerADListener
import com.norratra.ad.integration.cyclicbanner.TMECyclicBannerAdConfig
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.r.b.CyclicRecyclerAdapter

/** The banner's pages on the ViewPager2 pager. */
class CyclicAdapterV2(
    context: Context,
    config: TMECyclicBannerAdConfig,
    listener: TMECyclicBannerADListener
) : CyclicAdapter(context, config, listener) {

    private val recyclerAdapter = object : CyclicRecyclerAdapter() {
        override fun getRealItemCount(): Int = getCurrentAdList().size

        override fun getItemCount(): Int = getPageCount()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = TMENativeAdContainer(parent.context)
            page.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return object : RecyclerView.ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindPage(holder.itemView as TMENativeAdContainer, itemAt(position))
        }
    }

    override fun obtainRAdapter(): CyclicRecyclerAdapter = recyclerAdapter

    @SuppressLint("NotifyDataSetChanged")
    override fun notifyDataChanged() {
        recyclerAdapter.notifyDataSetChanged()
    }
}
