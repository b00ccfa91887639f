/*
 * Shows the cover image, license text and a hidden debug feed id for the movie detail player, as
 * the view side of MovieDetailPlayRenderer. The renderer chooses the cover display mode, image URL
 * and license string, and these methods apply them to views found once in the layout.
 */
package detail

import android.annotation.SuppressLint
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailPlayRenderer
import kk.design.KKImageView
import movie.res.MovieIds
import android.view.View

class MovieDetailPlayView(layout: View): MovieDetailPlayRenderer.RenderView {

    val debugInfoView: TextView = layout.findViewById(MovieIds.movie_detail_debug_info)
    val licenseView: TextView = layout.findViewById(MovieIds.movie_detail_license_info)
    val coverImage: KKImageView = layout.findViewById(MovieIds.movie_detail_play_cover_image)

    /**
     * The debug view starts hidden, so renderFeedId only fills its text without making it visible.
     */
    init { debugInfoView.visibility = View.GONE }

    override fun renderFeedId(feedId: String) {
        debugInfoView.text = feedId
    }

    /**
     * SHOW and SHOW_BLUR both make the cover visible but differ in fill mode and scale type; every
     * other mode hides the cover.
     */
    override fun renderVisibleMode(visible: MovieDetailPlayRenderer.RenderView.VisibleMode) {
        when (visible) {
            MovieDetailPlayRenderer.RenderView.VisibleMode.SHOW -> {
                coverImage.visibility = View.VISIBLE
                coverImage.setFillMode(0)
                coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            MovieDetailPlayRenderer.RenderView.VisibleMode.SHOW_BLUR -> {
                coverImage.visibility = View.VISIBLE
                coverImage.setFillMode(2)
                coverImage.scaleType = ImageView.ScaleType.FIT_XY
            }
            else -> {
                coverImage.visibility = View.GONE
            }
        }
    }

    override fun renderCover(url: String) {
        Log.i("MovieDetailPlayView","renderCover $url")
        coverImage.setImageSource(url)
    }

    @SuppressLint("SetTextI18n")
    override fun renderLicense(license: String?) {
        // Null, empty or whitespace-only licenses clear the text rather than leaving an earlier
        // value; otherwise the value follows a fixed label prefix.
        if (license == null || license.isBlank()) {
            licenseView.text = ""
        } else {
            licenseView.text = "备案号: $license"
        }
    }
}
