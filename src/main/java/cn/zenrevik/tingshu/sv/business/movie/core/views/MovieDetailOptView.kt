/*
 * Binds the action row of a movie detail page, meaning the like, collect and share buttons plus
 * the album owner's avatar and name, to values pushed in through the MovieDetailView interface.
 * The constructor looks up the five views once and sets each button's icon and label. The render
 * methods then update counts, selected states and visibility, and attach click or exposure
 * callbacks. Like and collect clicks fire the callback first, and only mark the button selected
 * when that succeeds.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.views

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import app.movie.event.MovieExposeEvent
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailOptRenderer
import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailIconTextLayout

import com.lordaren.modular.common.base.util.NumberUtils

import android.view.View

import view.exposure.ExposeType

import kk.design.KKImageView
import kk.design.KKTextView

import movie.res.MovieDrawables as Drawables
import movie.res.MovieIds as Ids
import movie.res.MovieStrings as Strings

import dalsaren.AlbumUserInfo

import app.listing.EventTrigger

class MovieDetailOptView(layout: View) : MovieDetailOptRenderer.MovieDetailView {
    /**
     * The layout has to contain all five ids, since each lookup is stored in a non-null property.
     */
    private val albumUserImage: KKImageView = layout.findViewById(Ids.movie_detail_album_user_image)
    private val albumUserText: KKTextView = layout.findViewById(Ids.movie_detail_album_user_text)
    private val likeLayout: MovieDetailIconTextLayout = layout.findViewById(Ids.movie_detail_opt_like)
    private val collectLayout: MovieDetailIconTextLayout = layout.findViewById(Ids.movie_detail_opt_collect)
    private val shareLayout: MovieDetailIconTextLayout = layout.findViewById(Ids.movie_detail_opt_share)

    init {
        likeLayout.setIconText(Drawables.movie_detail_opt_like, "点赞")
        collectLayout.setIconText(Drawables.movie_detail_opt_collect, "收藏")
        shareLayout.setIconText(Drawables.movie_detail_opt_share, "分享")
    }

    /**
     * A count above zero shows the formatted count, and the description formats the raw number;
     * zero or a negative count shows only the plain share string.
     */
    override fun renderShareCount(shareCount: Long) {
        if (shareCount > 0) {
            val count = NumberUtils.formatCount(shareCount)
            shareLayout.setTextAndDescription(count, shareLayout.resources.getString(Strings.card_share).format(shareCount))
        } else {
            shareLayout.setTextAndDescription(shareLayout.resources.getString(Strings.share))
        }
    }

    override fun renderLikeDesc(likeCount: Long) {
        // A zero or negative count falls back to the label text instead of showing "0".
        val count = if (likeCount > 0) NumberUtils.formatCount(likeCount) else "点赞"
        likeLayout.setTextAndDescription(count)
    }

    override fun renderAlbumUserInfo(info: AlbumUserInfo) {
        val name = info.strNickName
        val headUrl = info.strHeadUrl

        // Both views are hidden when the uid is negative or when the name or head URL is null or
        // empty; a uid of 0 still displays.
        if (info.uid < 0 || name.isNullOrEmpty() || headUrl.isNullOrEmpty()) {
            albumUserImage.setVisibility(View.GONE)
            albumUserText.setVisibility(View.GONE)
        } else {
            albumUserImage.setVisibility(View.VISIBLE)
            albumUserImage.setImageSource(headUrl)
            albumUserText.setVisibility(View.VISIBLE)
            albumUserText.text = name
        }
    }

    override fun renderCollectExpose(callback: EventTrigger<MovieModel>?) {
        // The exposure type carries a 10000 duration; with a null callback no exposure event is
        // sent at all.
        callback?.dispatch(
            MovieExposeEvent(collectLayout, ExposeType.defaultType().withDuration(10000), {
                // Highlight the collect button once exposed, unless already collected
                if (!collectLayout.isSelected) {
                    collectLayout.activateIcon(5000)
                }
            })
        )
    }

    override fun renderCollectStatus(collected: Boolean) {
        collectLayout.setSelectedState(collected)
        // The label follows the collected flag, so this call also undoes the optimistic selection
        // made by a click.
        collectLayout.setTextAndDescription(if (collected) "已收藏" else "收藏")
    }

    override fun renderLikeEvent(callback: EventTrigger<MovieModel>?) {
        likeLayout.setOnClickListener { view ->
            likeLayout.deactivateIcon()
            callback?.also {
                // fire() runs before the selection check, so the callback fires even on an
                // already-selected button; in that case nothing is unselected here, and clearing
                // it is left to renderLikeStatus.
                if (it.fire() && !view.isSelected) {
                    likeLayout.playPulseAnimation()
                    likeLayout.setSelectedState(true, "movie_detail_like_click")
                }
            }
        }
    }

    override fun renderLikeStatus(likeSelected: Boolean) {
        likeLayout.setSelectedState(likeSelected)
    }

    override fun renderCollectEvent(callback: EventTrigger<MovieModel>?) {
        collectLayout.setOnClickListener { view ->
            collectLayout.deactivateIcon()
            callback?.also {
                // Same order as the like handler: the callback always fires, and the pulse and
                // selection apply only on success from an unselected state.
                if (it.fire() && !view.isSelected) {
                    collectLayout.playPulseAnimation()
                    collectLayout.setSelectedState(true, "movie_detail_collect_click")
                }
            }
        }
    }

    override fun renderShareEvent(callback: EventTrigger<MovieModel>?) {
        shareLayout.setOnClickListener { view ->
            shareLayout.deactivateIcon()
            // Share passes the clicked view to dispatch rather than calling fire(), and it never
            // changes the selected state.
            callback?.dispatch(view)
        }
    }

}
