package cn.zenrevik.tingshu.sv.business.movie.core.views

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieExposeEvent
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailOptRenderer
import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailIconTextLayout

import com.lordaren.modular.common.base.util.NumberUtil

import android.view.View

import movieexpose.ExposeConfig

import kk.design.KKImageView
import kk.design.KKTextView

import movieres.Drawables
import movieres.Ids
import movieres.Strings

import dalsaren.AlbumUserInfo

import movieaction.MovieActionHandler

class MovieDetailOptView(layout: View) : MovieDetailOptRenderer.OptView {
    private val albumUserImage: KKImageView = layout.findViewById(Ids.movie_detail_album_user_image)
    private val albumUserText: KKTextView = layout.findViewById(Ids.movie_detail_album_user_text)
    private val likeLayout: MovieDetailIconTextLayout = layout.findViewById(Ids.movie_detail_opt_like)
    private val collectLayout: MovieDetailIconTextLayout = layout.findViewById(Ids.movie_detail_opt_collect)
    private val shareLayout: MovieDetailIconTextLayout = layout.findViewById(Ids.movie_detail_opt_share)

    init {
        likeLayout.setup(Drawables.movie_detail_opt_like, "点赞")
        collectLayout.setup(Drawables.movie_detail_opt_collect, "收藏")
        shareLayout.setup(Drawables.movie_detail_opt_share, "分享")
    }

    override fun setShareCount(shareCount: Long) {
        // A count of zero or below shows the plain share label instead of a number.
        if (shareCount > 0) {
            val count = NumberUtil.getNormalNum(shareCount)
            // The visible text uses the getNormalNum form, while the description formats the raw
            // shareCount.
            shareLayout.setTextAndDescription(count, shareLayout.resources.getString(Strings.card_share).format(shareCount))
        } else {
            shareLayout.setText(shareLayout.resources.getString(Strings.share))
        }
    }

    override fun setLikeCount(likeCount: Long) {
        // With zero or negative likes the label text stands in for a number.
        val count = if (likeCount > 0) NumberUtil.getNormalNum(likeCount) else "点赞"
        likeLayout.setText(count)
    }

    override fun bindAlbumUser(info: AlbumUserInfo) {
        val name = info.strNickName
        val headUrl = info.strHeadUrl

        // Name, avatar and a non-negative uid are all required; if any is missing, both the image
        // and the text are hidden so no half-filled user row shows.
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

    override fun bindCollectExpose(callback: MovieActionHandler<MovieModel>?) {
        callback?.dispatch(
            MovieExposeEvent(collectLayout, ExposeConfig.create().setExposeTime(10000), {
                // Highlight the collect button once exposed, unless already collected
                if (!collectLayout.isSelected) {
                    collectLayout.startHighlight(5000)
                }
            })
        )
    }

    override fun setCollected(collected: Boolean) {
        collectLayout.setSelectState(collected)
        // The text follows the same flag as the selection state, so the two stay in step.
        collectLayout.setText(if (collected) "已收藏" else "收藏")
    }

    override fun bindLikeClick(callback: MovieActionHandler<MovieModel>?) {
        likeLayout.setOnClickListener { view ->
            likeLayout.onClicked()
            callback?.also {
                // Only a not-yet-selected button reacts, so clicking again never clears the like.
                // onClicked above still runs even with a null callback.
                if (it.checkAvailable() && !view.isSelected) {
                    likeLayout.playAnimation()
                    likeLayout.updateSelected(true, "movie_detail_like_click")
                }
            }
        }
    }

    override fun setLikeSelected(likeSelected: Boolean) {
        likeLayout.setSelectState(likeSelected)
    }

    override fun bindCollectClick(callback: MovieActionHandler<MovieModel>?) {
        collectLayout.setOnClickListener { view ->
            collectLayout.onClicked()
            callback?.also {
                if (it.checkAvailable() && !view.isSelected) {
                    collectLayout.playAnimation()
                    collectLayout.updateSelected(true, "movie_detail_collect_click")
                }
            }
        }
    }

    override fun bindShareClick(callback: MovieActionHandler<MovieModel>?) {
        shareLayout.setOnClickListener { view ->
            shareLayout.onClicked()
            // Share has no selected state; every click is forwarded with the clicked view.
            callback?.dispatch(view)
        }
    }

}
