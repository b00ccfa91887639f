/*
 * On back press, decides whether to show a guide that suggests collecting the current movie album.
 * Three thresholds come from cached number config, with defaults 85 (percent watched), 5 (minutes)
 * and 1 (times). interceptBackPress returns true only after it has asked for the guide to be
 * shown. Otherwise normal back handling goes ahead. Albums that are missing or already collected
 * are never intercepted.
 */
package movie.collect

import android.os.SystemClock
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.widget.collect.MovieCollectGuideFragment
import com.tencent.component.utils.LogUtil
import config.wns.newCachedValue
import counter.CloseCountKey
import kotlin.math.max

object CollectGuideBackPressInterceptor {

    val mReadPosRadio by newCachedValue(
        "NumberConfig",
        "MovieCollectGuideReadPosRadio",
        85
    )

    val mReadTimeMinutes by newCachedValue(
        "NumberConfig",
        "MovieCollectGuideReadTimeMinutes",
        5
    )

    val mTimePreDay by newCachedValue(
        "NumberConfig",
        "MovieCollectGuideTimePreDay",
        1
    )

    fun interceptBackPress(presenter: MovieListContainerPresenter): Boolean {
        val albumInfo = presenter.albumLiveData.getValue() ?: return false
        if (albumInfo.bCollect) {
            return false
        }
        // currentId is used as a start timestamp on the elapsedRealtime clock, so readTime is in
        // milliseconds.
        val readTime = SystemClock.elapsedRealtime() - presenter.currentId
        val model = presenter.pagerHelper.getProgress()
        // max(1, …) keeps a zero duration from dividing by zero; for example, position 850 of 1000
        // gives 85.0.
        val readPos = model.currentPosition.toFloat() / max(1, model.totalDuration) * 100
        LogUtil.g(TAG, "onBackPress: readTime=$readTime, readPos=$readPos")
        // Either threshold is enough: 3 minutes at 50% leaves early, but 6 minutes at 10% or 1
        // minute at 90% go on.
        if (readTime / (60 * 1000f) < mReadTimeMinutes && readPos < mReadPosRadio) {
            return false
        }
        val key = "MovieCollectGuideReadTime-${albumInfo.lAlbumId}"
        val counter = CloseCountKey.Companion.create(key)
        // The per-album count is raised before the comparison, so with a limit of 1 the first
        // qualifying press shows the guide (count 1) and the next (count 2) does not.
        val incCount = counter.increase()
        LogUtil.g(TAG, "showDialog: readTime=$readTime, readPos=$readPos, incCount=$incCount, mTimePreDay=$mTimePreDay")
        if (incCount > mTimePreDay) {
            return false
        }
        showCollectGuide(presenter)
        return true
    }

    fun showCollectGuide(presenter: MovieListContainerPresenter) {
        // When launch yields null, no guide is added.
        val fragment = MovieCollectGuideFragment.launch(presenter)
        if (fragment != null) {
            presenter.showCollectGuide(fragment)
        }
    }

    private const val TAG = "CollectGuideBackPressInterceptor"
}
