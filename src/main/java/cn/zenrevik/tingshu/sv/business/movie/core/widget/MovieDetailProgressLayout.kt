package cn.zenrevik.tingshu.sv.business.movie.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import cn.zenrevik.tingshu.sv.business.movie.core.data.MoviePlayProgressModel

/** The thin play progress bar along the bottom of a movie list: how far the current video has played. */
class MovieDetailProgressLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /** An empty model (no duration yet) shows an empty bar. */
    fun setProgress(progress: MoviePlayProgressModel) {
        progressBar.max = progress.totalDuration.coerceAtLeast(0)
        progressBar.progress = progress.currentPosition.coerceIn(0, progressBar.max)
    }
}
