/*
 * Binds the like, collect and share buttons and the album owner's avatar and name on a movie
 * detail page, as the view side of MovieDetailOptRenderer. The renderer pushes counts, selected
 * states and user info through the render methods. It also hands over EventTrigger actions, which
 * become click listeners or a collect exposure event. Each click handler first calls
 * deactivateIcon on its button, fires the action, and for like and collect marks the button
 * selected only when the fire succeeds. The collect exposure callback calls activateIcon on the
 * collect button while it is still unselected.
 */
package detail

import android.view.View
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailOptRenderer
import cn.zenrevik.tingshu.sv.business.movie.core.widget.MovieDetailIconTextLayout
import com.lordaren.modular.common.base.util.NumberUtils
import app.movie.event.MovieExposeEvent
import view.exposure.ExposeType
import kk.design.KKImageView
import kk.design.KKTextView
import app.listing.EventTrigger
import dalsaren.AlbumUserInfo
import movie.res.MovieDrawables
import movie.res.MovieIds
import movie.res.MovieStrings

/**
 * Views are looked up once from the given layout, so the layout must contain all five ids or the
 * property initialisers fail.
 */
class MovieDetailOptView(layout: View): MovieDetailOptRenderer.MovieDetailView {

    val likeView: MovieDetailIconTextLayout = layout.findViewById(MovieIds.movie_detail_opt_like)
    val collectView: MovieDetailIconTextLayout = layout.findViewById(MovieIds.movie_detail_opt_collect)
    val shareView: MovieDetailIconTextLayout = layout.findViewById(MovieIds.movie_detail_opt_share)
    val albumUserImage: KKImageView = layout.findViewById(MovieIds.movie_detail_album_user_image)
    val albumUserText: KKTextView = layout.findViewById(MovieIds.movie_detail_album_user_text)

    /**
     * Sets the default icons and labels for like, collect and share, so the buttons show something
     * before any render call arrives.
     */
    init {
        likeView.setIconText(MovieDrawables.movie_detail_opt_like,"点赞")
        collectView.setIconText(MovieDrawables.movie_detail_opt_collect,"收藏")
        shareView.setIconText(MovieDrawables.movie_detail_opt_share,"分享")
    }

    /**
     * A count above zero is shown formatted by NumberUtils, while zero or a negative count falls
     * back to the plain like label.
     */
    override fun renderLikeDesc(likeCount: Long) {
        val show = likeCount > 0
        val likeDesc = if (show) NumberUtils.formatCount(likeCount) else "点赞"
        likeView.setTextAndDescription(likeDesc)
    }

    override fun renderLikeStatus(isLiked: Boolean) {
        likeView.setSelectedState(isLiked)
    }

    override fun renderCollectStatus(isCollected: Boolean) {
        collectView.setSelectedState(isCollected)
        val collectDesc = if (isCollected) "已收藏" else "收藏"
        collectView.setTextAndDescription(collectDesc)
    }

    /**
     * For a positive count the visible text is the formatted count and the description is the
     * card_share template filled with the raw count; zero or less shows only the share string.
     */
    override fun renderShareCount(count: Long) {
        if (count > 0) {
            val countFmt = NumberUtils.formatCount(count)
            val tpl = shareView.resources.getString(MovieStrings.card_share)
            shareView.setTextAndDescription(countFmt, String.format(tpl, count))
        } else {
            val txt = shareView.resources.getString(MovieStrings.share)
            shareView.setTextAndDescription(txt)
        }
    }

    override fun renderAlbumUserInfo(info: AlbumUserInfo) {
        val userName = info.strNickName
        val headUrl = info.strHeadUrl
        // A uid of 0 still counts as valid, and only negative ids or an empty name or avatar URL
        // hide both views.
        val invalidUser = info.uid < 0 || userName.isNullOrEmpty() || headUrl.isNullOrEmpty()
        if (invalidUser) {
            albumUserImage.visibility = View.GONE
            albumUserText.visibility = View.GONE
            return
        }
        albumUserImage.setVisibility(View.VISIBLE)
        albumUserImage.setImageSource(headUrl)
        albumUserText.setVisibility(View.VISIBLE)
        albumUserText.setText(userName)
    }

    /**
     * A null action means no exposure event is registered, so the collect icon is never activated
     * by exposure.
     */
    override fun renderCollectExpose(action: EventTrigger<MovieModel>?) {
        if (action == null) {
            return
        }
        // The duration passed is 10 * 1000 = 10000.
        val exposeType = ExposeType.defaultType().withDuration(10 * 1000)
        action.fire(
            MovieExposeEvent(collectView, exposeType) { feed ->
                onCollectModelLoaded(feed)
            }
        )
    }

    /**
     * Each call replaces the previous listener, and the lambda captures the action given at bind
     * time.
     */
    override fun renderLikeEvent(action: EventTrigger<MovieModel>?) {
        likeView.setOnClickListener { onLikeClick(action, it) }
    }

    override fun renderCollectEvent(action: EventTrigger<MovieModel>?) {
        collectView.setOnClickListener { onCollectClick(action, it) }
    }

    override fun renderShareEvent(action: EventTrigger<MovieModel>?) {
        shareView.setOnClickListener { onShareClick(action, it) }
    }

    private fun onLikeClick(action: EventTrigger<MovieModel>?, view: View) {
        likeView.deactivateIcon()
        // Short-circuiting means fire runs only for a non-null action. If the button is already
        // selected, fire still runs but the state and animation are left alone.
        if (action != null && action.fire() && !view.isSelected) {
            likeView.playPulseAnimation()
            likeView.setSelectedState(true, "movie_detail_like_click")
        }
    }

    private fun onCollectClick(action: EventTrigger<MovieModel>?, view: View) {
        collectView.deactivateIcon()
        if (action != null && action.fire() && !view.isSelected) {
            collectView.playPulseAnimation()
            collectView.setSelectedState(true, "movie_detail_collect_click")
        }
    }

    /**
     * The loaded model is not read, and activation is skipped once the button is selected.
     */
    private fun onCollectModelLoaded(feed: MovieModel) {
        if (!collectView.isSelected) {
            collectView.activateIcon(5000)
        }
    }

    private fun onShareClick(action: EventTrigger<MovieModel>?, view: View) {
        shareView.deactivateIcon()
        // Unlike like and collect, share passes the clicked view to fire and never changes
        // selection.
        action?.fire(view)
    }

}
