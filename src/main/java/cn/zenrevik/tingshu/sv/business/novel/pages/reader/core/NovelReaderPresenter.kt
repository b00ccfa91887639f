/*
 * Builds and wires the reader screen around a host repository that supplies chapters and models.
 * Construction chooses the starting page, either straight from a non-blank chapter id or from the
 * first non-empty emission of the host's model list. Every collaborator gets this presenter as its
 * back-reference, and several are lazy, so they are only created on first access. After
 * construction, initEvent must be called with the pager to attach positioning and current-page
 * tracking and to start loading, reporting and, outside the story scene, ads. The scene is
 * inferred from the concrete host repository class.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import app.novel.NovelScopes
import app.reader.model.ReaderModel
import cn.zenrevik.tingshu.sv.business.novel.core.repositories.NovelRepositoryImpl
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.ad.NovelReaderAdDispatcher
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderAutoLoadTrigger
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderReadReportTrigger
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk.NovelReaderRendererFactory
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.business.reader.widget.collect_guide.CollectGuideChecker
import cn.zenrevik.tingshu.sv.business.story.core.repositories.StoryRepositoryImpl
import cn.zenrevik.tingshu.sv.common.app.SvFragment

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList

import novel.reader.NovelReader
import reader.events.NovelReaderEventHub

import kotlinx.coroutines.CoroutineScope

/**
 * 小说阅读器 Presenter。
 *
 * 作为组合编排类，把 adapter、页面定位、当前页分发、自动加载、阅读上报和广告分发等协作者拼起来。
 */
class NovelReaderPresenter(
    private val initialChapterId: String?,
    val fragment: SvFragment,
    val hostRepository: NovelReader,
) {
    companion object {
        private const val TAG = "NovelReaderPresenter"

        /**
         * The adapter pages over repository.modelListFlow, so it reads this presenter's own
         * repository rather than the host's list.
         */
        private fun createAdapter(presenter: NovelReaderPresenter): NovelReaderAdapter {
            return NovelReaderAdapter(
                presenter,
                presenter.fragment,
                presenter.repository.modelListFlow,
            )
        }

        private fun createRendererFactory(): NovelReaderRendererFactory {
            return NovelReaderRendererFactory()
        }

        private fun createEventHub(presenter: NovelReaderPresenter): NovelReaderEventHub {
            return NovelReaderEventHub(presenter)
        }

        /**
         * Returns its argument unchanged; the current-page dispatcher receives it through a
         * lambda, and every call of that lambda yields this same presenter.
         */
        private fun getDispatchPresenter(presenter: NovelReaderPresenter): NovelReaderPresenter {
            return presenter
        }

        /**
         * Same identity accessor, handed to the auto-load trigger through a lambda.
         */
        private fun getAutoLoadPresenter(presenter: NovelReaderPresenter): NovelReaderPresenter {
            return presenter
        }

        /**
         * Same identity accessor, handed to the read-report trigger through a lambda.
         */
        private fun getReportPresenter(presenter: NovelReaderPresenter): NovelReaderPresenter {
            return presenter
        }

        private fun createAdDispatcher(presenter: NovelReaderPresenter): NovelReaderAdDispatcher {
            return NovelReaderAdDispatcher(
                presenter.fragment,
                presenter,
            )
        }
    }

    /**
     * A shared scope from NovelScopes rather than the fragment's lifecycle scope; it is passed
     * into the repository.
     */
    val scope: CoroutineScope = NovelScopes.scope
    val pageLocator = NovelReaderPageLocator(
        hostRepository,
        this,
    )
    val repository: NovelReaderRepository = NovelReaderRepository(
        this,
        scope,
        fragment,
        hostRepository,
    )
    /**
     * Lazy, so the adapter is only created when first read, by which time the repository field
     * above is already initialised.
     */
    val adapter by lazy {
        createAdapter(this)
    }
    val rendererFactory by lazy { createRendererFactory() }
    val eventHub by lazy { createEventHub(this) }
    val currentDispatcher = NovelReaderCurrentDispatcher(
        hostRepository,
        { getDispatchPresenter(this) },
    )
    private val autoLoadTrigger = NovelReaderAutoLoadTrigger(
        repository,
        { getAutoLoadPresenter(this) },
    )
    private val readReportTrigger = NovelReaderReadReportTrigger(
        hostRepository,
        { getReportPresenter(this) },
    )
    /**
     * Lazy and read only in initEvent, so in the story scene the ad dispatcher is never created.
     */
    private val adDispatcher by lazy { createAdDispatcher(this) }

    init {
        // A null, empty or whitespace-only id falls through to the observer branch; canLoadChapter
        // is evaluated here and passed as the second argument.
        if (!initialChapterId.isNullOrBlank()) {
            pageLocator.setDestinationByChapterId(
                initialChapterId,
                hostRepository.canLoadChapter(initialChapterId),
            )
        } else {
            // 未指定章节时，等列表首次有数据再定位到当前章节，没有则取第一项
            hostRepository.modelList
                .observe(fragment, object : Observer<SilkModelList<ReaderModel>> {
                    // Registered with the fragment as lifecycle owner; empty emissions are ignored
                    // and keep the observer attached.
                    override fun onChanged(models: SilkModelList<ReaderModel>) {
                        // On the first non-empty list the observer removes itself, so the
                        // destination is set only once.
                        if (models.getNewSize() > 0) {
                            hostRepository.modelList
                                .removeObserver(this)
                            // Prefers the host's current chapter model; if chapterData or
                            // currentModel is null, falls back to the first new model.
                            val chapterModel = hostRepository
                                .chapterData
                                ?.currentModel
                                ?: models.newModels.firstOrNull()
                            pageLocator.setDestinationForChapter(
                                model = chapterModel,
                            )
                        }
                    }
                })
        }
    }

    /**
     * 把 `ViewPager2` 接入页面定位与当前页分发，并启动自动加载和阅读上报；
     * 故事场景不启用广告分发。
     */
    fun initEvent(pager: ViewPager2) {
        LogUtil.g(TAG, "initEvent")
        // The renderer factory is bound before either component attaches to the pager.
        rendererFactory.bind(this)
        pageLocator.attachViewPager(pager)
        currentDispatcher.attachViewPager(pager)
        autoLoadTrigger.start()
        readReportTrigger.registerObservers()
        if (!isStoryScene()) {
            adDispatcher.initEvent()
        }
    }

    /**
     * Novel and Story delegate to their own checker with the same arguments; Unknown always yields
     * false.
     */
    fun shouldShowCollectGuide(): Boolean {
        return when (getScene()) {
            ReaderScene.Novel -> CollectGuideChecker.tryShowNovelGuide(
                hostRepository,
                this,
            )

            ReaderScene.Story -> CollectGuideChecker.tryShowStoryGuide(
                hostRepository,
                this,
            )

            else -> false
        }
    }

    /**
     * For example, a StoryRepositoryImpl host gives Story; any other implementation gives Unknown,
     * which initEvent treats as non-story, so ads are enabled.
     */
    fun getScene(): ReaderScene {
        return when (hostRepository) {
            is NovelRepositoryImpl -> ReaderScene.Novel
            is StoryRepositoryImpl -> ReaderScene.Story
            else -> ReaderScene.Unknown
        }
    }

    fun isStoryScene(): Boolean {
        return getScene() == ReaderScene.Story
    }

    val lifecycleOwner: LifecycleOwner
        get() = fragment

    val lifecycleScope: LifecycleCoroutineScope
        get() = fragment.lifecycleScope

    /**
     * Read from the fragment on every access, not cached.
     */
    val resumeTimestamp: Long
        get() = fragment.resumeTimestamp

    /**
     * Exposes this presenter's repository list of NovelReaderModel, distinct from the host's
     * ReaderModel list observed in init.
     */
    val modelLiveData: LiveData<SilkModelList<NovelReaderModel>>
        get() = repository.modelList
}
