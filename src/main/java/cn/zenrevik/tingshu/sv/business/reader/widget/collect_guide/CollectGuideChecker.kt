/*
 * Decides whether to open the collect guide for the current book and opens it through
 * ReaderCollectGuideFragment when allowed. The novel and story entry points feed tryShowGuide with
 * thresholds from cached "NumberConfig" values, which default to 5 minutes, 5 for position and a
 * cap of 1. Reading qualifies when time since the presenter's resume timestamp or the book's read
 * position reaches its threshold. A counter keyed by the book id then limits how often the guide
 * appears.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget.collect_guide

import android.os.SystemClock

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import counter.CloseCountKey
import config.wns.newCachedValue
import novel.reader.NovelReader

import com.tencent.component.utils.LogUtil

/**
 * 检查是否显示收藏引导
 */
object CollectGuideChecker {

    /**
     * 尝试显示收藏引导
     * @param minReadMinute 触发显示收藏引导的阅读时间（分钟）
     * @param readPosRadio 触发显示收藏引导的阅读进度比例
     * @param timePreDay 每天只显示多少次
     * @param repository 阅读数据仓库
     * @param presenter 小说阅读器presenter
     * @return 是否显示了收藏引导
     */
    fun tryShowGuide(
        minReadMinute: Int,
        readPosRadio: Int,
        timePreDay:Int,
        repository: NovelReader,
        presenter: NovelReaderPresenter,
    ): Boolean {
        // Without chapter data, or once the book is finished, no guide is shown and the counter is
        // left untouched.
        val book = repository.chapterData ?: return false
        if (repository.isFinished) {
            return false
        }
        // Milliseconds on the monotonic elapsed-realtime clock since the presenter recorded its
        // resume timestamp.
        val readTime = SystemClock.elapsedRealtime() - presenter.resumeTimestamp
        // 当前阅读进度
        val readPos =
            if (presenter.getScene() == ReaderScene.Story) book.storyReadPos else book.novelReadPos
        LogUtil.g("CollectGuideBackPressInterceptor", "onBackPress: readTime=$readTime, readPos=$readPos")
        // Either condition is enough: with minReadMinute 5, a readTime of 300000 ms gives 5.0 and
        // qualifies even at read position 0.
        if (readTime / 60000f >= minReadMinute || readPos >= readPosRadio) {
            val id = if (presenter.getScene() == ReaderScene.Story) book.id else book.id
            // The counter rises on every qualifying call, including calls that are then refused by
            // the cap below.
            val incCount =
                CloseCountKey.create("ReaderCollectGuideReadTime-${id}").increase()
            LogUtil.g(
                "CollectGuideBackPressInterceptor",
                "showDialog: readTime=$readTime, readPos=$readPos, incCount=$incCount, mTimePreDay=$timePreDay"
            )
            // With the default cap of 1, a returned count of 1 shows the guide and any later count
            // of 2 or more returns false.
            if (incCount > timePreDay) {
                return false
            }
            showGuide(repository, presenter)
            return true
        } else {
            return false
        }
    }

    /**
     * 触发显示收藏引导的小说阅读比例
     */
    val mNovelReadPosRadio: Int by newCachedValue(
        "NumberConfig",
        "NovelCollectGuideReadPosRadio",
        5
    )

    /**
     * 触发显示收藏引导的小说阅读时长（分钟）
     */
    val mNovelReadTimeMinutes: Int by newCachedValue(
        "NumberConfig",
        "NovelCollectGuideReadTimeMinutes",
        5
    )

    /**
     * 引导弹窗每天只显示多少次
     */
    val mNovelTimePreDay: Int by newCachedValue(
        "NumberConfig",
        "NovelCollectGuideTimePreDay",
        1
    )

    /**
     * 触发显示收藏引导的漫剧阅读比例
     */
    val mStoryReadPosRadio: Int by newCachedValue(
        "NumberConfig",
        "StoryCollectGuideReadPosRadio",
        5
    )

    /**
     * 触发显示收藏引导的漫剧阅读时长（分钟）
     */
    val mStoryReadTimeMinutes: Int by newCachedValue(
        "NumberConfig",
        "StoryCollectGuideReadTimeMinutes",
        5
    )

    /**
     * 引导弹窗每天只显示几次
     */
    val mStoryTimePreDay: Int by newCachedValue(
        "NumberConfig",
        "StoryCollectGuideTimePreDay",
        1
    )

    /**
     * 尝试显示小说收藏引导
     * @param repository 阅读数据仓库
     * @param presenter 小说阅读器presenter
     * @return 是否显示了收藏引导
     */
    fun tryShowNovelGuide(repository: NovelReader, presenter: NovelReaderPresenter) = tryShowGuide(
        minReadMinute = mNovelReadTimeMinutes,
        readPosRadio = mNovelReadPosRadio,
        timePreDay = mNovelTimePreDay,
        repository = repository,
        presenter = presenter
    )

    /**
     * 尝试显示漫剧收藏引导
     * @param repository 阅读数据仓库
     * @param presenter 小说阅读器presenter
     * @return 是否显示了收藏引导
     */
    fun tryShowStoryGuide(
        repository: NovelReader,
        presenter: NovelReaderPresenter
    ): Boolean {
        // The story thresholds are passed by name and the repository and presenter by position, in
        // parameter order.
        return tryShowGuide(
            minReadMinute = mStoryReadTimeMinutes,
            readPosRadio = mStoryReadPosRadio,
            timePreDay = mStoryTimePreDay,
            repository,
            presenter
        )
    }

    /**
     * Opens the fragment directly, with none of the time, position or count checks.
     */
    fun showGuide(
        repository: NovelReader,
        presenter: NovelReaderPresenter
    ) {
        ReaderCollectGuideFragment.show(repository, presenter)
    }
}
