/*
 * Supplies the horizontal gallery banner list with up to three kinds of rows. Position 0 is a
 * blank header spacer, positions 1 to n hold one card per entry of config.bannerInfo.childInfo,
 * and position n+1 holds an over-scroll footer when footerEnabled. Header and card heights both
 * come from config.tmeTemplateParams.containerHeight. Every banner position is shifted down by one
 * before it indexes childInfo or reaches the listener. Cards are FrameLayouts clipped to a rounded
 * outline, and binding their content is delegated to GalleryBannerViewHolder.
 */
package com.norratra.ad.gallerybanner.adapter

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.common.log.Logger
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig

open class GalleryBannerAdapter(
        open val context: Context,
        open val config: GalleryBannerWidgetConfig,
        open val footerEnabled: Boolean,
        open val globalSetting: GlobalSetting
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 头部/中间元素/尾部的3种类型
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_BANNER = 1
        const val VIEW_TYPE_FOOTER = 2
    }

    /**
     * The header width is recyclerViewMarginStartDp minus itemDecorationDp, converted to px. Its
     * height uses the same factor as a card, so a 400 px container gives a 347 px tall spacer.
     */
    fun createHeaderViewHolder(): RecyclerView.ViewHolder {
        val containerHeight = (config.tmeTemplateParams.containerHeight * 0.8675).toInt()
        val marginStart = config.getCustomView(globalSetting).recyclerViewMarginStartDp

        val marginStartPaddingPx =
                DensityUtils.dp2px(with(config.getCustomView(globalSetting)) { marginStart - itemDecorationDp }).toInt()
        val headerView = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(marginStartPaddingPx, containerHeight)
        }
        return object : RecyclerView.ViewHolder(headerView) {}
    }

    /**
     * This is the width-to-height ratio of a card. It is open so a subclass can change it, and the
     * same value sizes the card frame and is passed to each GalleryBannerViewHolder.
     */
    open val cardWidthHeightRatio: Float
        get() {
            return 0.5611f
        }

    /**
     * With n children the count is n+2 with a footer and n+1 without. getItemViewType must agree,
     * because its footer test expects the footer at exactly position n+1.
     */
    override fun getItemCount(): Int {
        return if (footerEnabled) {
            config.bannerInfo.childInfo.size + 2 // 添加2个位置用于头部和尾部
        } else {
            config.bannerInfo.childInfo.size + 1 // 添加1个位置用于头部
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> VIEW_TYPE_HEADER
            footerEnabled && position == config.bannerInfo.childInfo.size + 1 -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_BANNER
        }
    }

    /**
     * Adapter position p maps to child index p-1 because the header takes position 0, and the
     * click listener captures that index when the holder is bound. Header and footer holders are
     * not GalleryBannerViewHolder, so they report a widget click instead.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GalleryBannerViewHolder) {
            holder.onBindViewHolder(config.bannerInfo.childInfo[position - 1], position - 1)
            holder.itemView.setOnClickListener { config.listenerWrapper.onClickBanner(position - 1) }
        } else {
            // header/footer View的点击回调
            holder.itemView.setOnClickListener { config.listenerWrapper.onClickWidget() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_HEADER) {
            return createHeaderViewHolder()
        } else if (viewType == VIEW_TYPE_FOOTER) {
            // The footer view is also stored in globalSetting.params.overScrollItemView, so code
            // holding the same GlobalSetting can reach the instance created here.
            with(config.getCustomView(globalSetting)){
                val metaView = createOverScrollItemView(context)
                globalSetting.params.overScrollItemView = metaView
                return object : RecyclerView.ViewHolder(metaView) {}
            }
        }
        // 根据主容器的高度计算卡片高度
        val containerHeight = (config.tmeTemplateParams.containerHeight * 0.8675).toInt()
        // For example, a containerHeight of 400 gives a card 347 px tall and (347 *
        // 0.5611).toInt() = 194 px wide.
        val width = (containerHeight * cardWidthHeightRatio).toInt()

        val cardLayout = FrameLayout(context).apply {
            clipChildren = false
            applyRoundedOutline(this)
            layoutParams = ViewGroup.LayoutParams(width, containerHeight)
        }
        return GalleryBannerViewHolder(
                cardLayout, config, cardWidthHeightRatio, globalSetting
        ).also {
            Logger.info("GalleryBannerAdapter", "onCreateViewHolder:${it.identityHashCode}")
        }
    }

    /**
     * The outline is computed from the view's current size each time the provider is asked, so it
     * follows later layout changes. clipToOutline then clips the card to a rounded rect whose
     * radius is itemRadiusDp in px.
     */
    fun applyRoundedOutline(itemView: View) {
        itemView.apply {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view != null && outline != null) {
                        outline.setRoundRect(0, 0, view.width, view.height,
                                with(config.getCustomView(globalSetting)){
                                    DensityUtils.dp2px(itemRadiusDp)
                                })
                    }
                }
            }
            clipToOutline = true
        }
    }
}
