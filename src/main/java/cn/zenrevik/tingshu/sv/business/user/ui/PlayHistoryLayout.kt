/*
 * Builds a horizontal row of play-history cards from content items, each with a cover, a one-line
 * title and an optional tag. setItems hides the row for null or empty input. Otherwise it clears
 * the old cards and calls addItemView once per item, passing a click listener that forwards to
 * openHistoryItem. openHistoryItem shows a toast for items flagged as off, and otherwise sends the
 * item to the movie, novel or story service according to its content type.
 */
package cn.zenrevik.tingshu.sv.business.user.ui

import evdanor.CommContentItem
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import cn.zenrevik.tingshu.sv.component.service.movie.MovieService
import cn.zenrevik.tingshu.sv.component.service.novel.NovelService
import cn.zenrevik.tingshu.sv.component.service.story.StoryService
import com.lordaren.modular.component.framework.ui.BaseFragment
import com.lordaren.modular.common.base.util.DensityUtil
import kk.design.KKImageView
import kk.design.KKTextView
import res.DrawableRes
import com.lordaren.modular.common.base.util.ToastUtil
import java.util.ArrayList

class PlayHistoryLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
    }

    fun setItems(
        baseFragment: BaseFragment,
        datas: ArrayList<CommContentItem>?
    ) {
        // On empty input this returns before removeAllViews, so the previous cards stay attached
        // but hidden; a non-empty call replaces them all.
        if (datas == null || datas.size == 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        removeAllViews()
        for (item in datas) {
            var tag = ""
            // Content types 1–3 map to themselves and also set the type word. Any other value
            // gives type 0 and an empty tag; for example, eContentType 5 gets no placeholder and
            // no tag unless the item is off.
            val type = when (item.eContentType) {
                1 -> {
                    tag = "短剧"
                    1
                }

                2 -> {
                    tag = "小说"
                    2
                }

                3 -> {
                    tag = "故事"
                    3
                }

                else -> 0
            }
            val isOff = item.bOff
            // An off item always shows the off label, so it gets a tag view even when its type is
            // unknown.
            val label = if (isOff) "已下架" else tag
            addItemView(item.strCover, item.strTitle, label, type, isOff) {
                // The type word is passed as typeName so the off toast can name the kind of
                // content; for unknown types that part is empty.
                openHistoryItem(
                    item = item,
                    typeName = tag,
                    baseFragment = baseFragment,
                    view = it
                )
            }
        }
    }

    fun addItemView(
        cover: String?, title: String?, tag: String, type: Int, isOff: Boolean, onClick: OnClickListener
    ) {
        val itemView = FrameLayout(context)
        val coverView = KKImageView(context)
        coverView.setImageSource(cover)
        coverView.setRadiusSize(DensityUtil.dpToPx(8))
        coverView.setRadiusFlag(4369)
        // Types 2 and 3 share one placeholder; for type 0 no placeholder is set.
        val placeholderRes = when (type) {
            1 -> DrawableRes.hist_movie_placeholder_bg
            2 -> DrawableRes.hist_novel_placeholder_bg
            3 -> DrawableRes.hist_novel_placeholder_bg
            else -> null
        }
        placeholderRes?.run {
            coverView.setPlaceholder(this)
        }
        // The cover is 80×106 dp with an 8 dp right and bottom margin.
        val liCover = FrameLayout.LayoutParams(DensityUtil.dpToPx(80), DensityUtil.dpToPx(106))
        liCover.setMargins(0, 0, DensityUtil.dpToPx(8), DensityUtil.dpToPx(8))
        itemView.addView(coverView, liCover)
        val titleView = KKTextView(context)
        titleView.text = title
        titleView.setDesignTextSize(14f)
        titleView.setDesignTextSizeUnit(TypedValue.COMPLEX_UNIT_DIP)
        titleView.setTextColor(Color.BLACK)
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        val liTitle = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // A top margin of 114 dp (106 cover plus 8 margin) places the title just below the cover
        // in the overlaid FrameLayout.
        liTitle.setMargins(0, DensityUtil.dpToPx(114), DensityUtil.dpToPx(8), 0)
        itemView.addView(titleView, liTitle)
        if (tag.isNotEmpty()) {
            val tagView = KKTextView(context)
            tagView.text = tag
            tagView.setDesignTextSize(10f)
            tagView.setDesignTextSizeUnit(TypedValue.COMPLEX_UNIT_DIP)
            if (isOff) {
                tagView.setTextColor(Color.WHITE)
            } else {
                tagView.setTextColor(0xFFAA310C.toInt())
            }
            tagView.gravity = Gravity.CENTER
            tagView.setBackgroundResource(if (isOff) DrawableRes.bg_play_list_item_off_corner else DrawableRes.bg_play_list_item_corner)
            // These params set no gravity or margins, so the tag sits over the cover's top-left
            // corner.
            itemView.addView(tagView, FrameLayout.LayoutParams(DensityUtil.dpToPx(36), DensityUtil.dpToPx(18)))
        }
        itemView.setOnClickListener(onClick)
        // A card width of 88 dp equals the 80 dp cover plus its 8 dp right margin.
        addView(itemView, DensityUtil.dpToPx(88), LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        fun openHistoryItem(
            item: CommContentItem,
            typeName: String,
            baseFragment: BaseFragment,
            view: View
        ) {
            // The off check comes first, so an off item never reaches a service, whatever its
            // type.
            if (item.bOff) {
                ToastUtil.show("该${typeName}已下架")
            } else {
                when (item.eContentType) {
                    1 -> {
                        MovieService.getService().openMovie(
                            item.lId,
                            item.readPos?.playinfo?.lVideoId ?: 0L,
                            item.readPos?.uReadPos ?: 0L,
                            "my_page.view_history"
                        )
                    }
                    2 -> {
                        NovelService.getService()
                            .openNovelPage(baseFragment, item.strId ?: return, "my_page.view_history")
                    }
                    3 -> {
                        StoryService.get().openStory(baseFragment, item.strId ?: return, "3")
                    }
                }
            }
        }
    }
}
