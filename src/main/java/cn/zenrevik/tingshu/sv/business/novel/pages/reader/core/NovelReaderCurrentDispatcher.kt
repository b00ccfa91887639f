/*
 * Tracks which ViewPager2 page is current and turns page changes into selected-model events.
 * attachViewPager registers a callback that calls dispatchPage when a page is selected and when
 * scrolling settles. dispatchPage records the index, looks up that model in the presenter's
 * repository, and swaps it in as the repository's selected model. When the model differs, it emits
 * a ReaderSelectedModel on a shared flow from the presenter scope on the main dispatcher, tagged
 * with whether the user was acting. Chapter state is read from the NovelReader passed in.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2

import app.reader.model.ReaderModel

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel

import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

import novel.reader.NovelReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import app.novel.reader.ReaderSelectedModel

import app.settings.BooleanSetting

class NovelReaderCurrentDispatcher(
    private val mHostRepository: NovelReader,
    private val mPresenterProvider: () -> NovelReaderPresenter,
) {

    private var viewPager: ViewPager2? = null

    private val pageChangeCallback = PageChangeListener()

    private val positionLiveData = MutableLiveData<Int>()
    /**
     * Holds -1 until a page is dispatched, and is the fallback index for dispatchPage when no
     * pager is attached.
     */
    private var lastPosition = -1

    /**
     * With no replay, late collectors miss earlier events; one buffered slot with DROP_OLDEST
     * keeps only the newest pending event when a collector lags.
     */
    private val modelEvents = MutableSharedFlow<ReaderSelectedModel>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    fun attachViewPager(vp: ViewPager2) {
        viewPager = vp
        vp.registerOnPageChangeCallback(pageChangeCallback)
    }

    fun getLastPosition(): Int {
        return lastPosition
    }

    // Updates the current index and notifies listeners when the selected model changes.
    fun dispatchPage(index: Int = viewPager?.currentItem ?: lastPosition) {
        setCurrentIndex(index)
        // getOrNull yields null for an index out of range, such as the initial -1, so the selected
        // model is cleared.
        val newModel = mPresenterProvider().repository.models.getOrNull(index)
        val oldModel = repository.updateSelectedModel(newModel)
        // Both onPageSelected and the idle state dispatch the same page. This check stops the
        // second call from emitting again, since the repository already holds that model.
        if (oldModel != newModel) {
            notifyModelChanged(oldModel, newModel)
        }
    }

    fun setCurrentIndex(index: Int) {
        // Skips posting the same index twice in a row.
        if (lastPosition == index) return
        lastPosition = index
        positionLiveData.postValue(index)
    }

    fun getCurrentModel(): NovelReaderModel? {
        // Reads the pager's own current item rather than lastPosition, and gives null before
        // attachViewPager.
        val host = viewPager ?: return null
        val index = host.currentItem
        return mPresenterProvider().repository.models.getOrNull(index)
    }

    fun getPageState(): ReaderModel? {
        return mHostRepository.currentChapter
    }

    fun getRepositoryModel(): NovelReaderModel? {
        return repository.getSelectedModel()
    }

    fun getModelFlow(): SharedFlow<ReaderSelectedModel> {
        return modelEvents
    }

    fun markUserBehavior() {
        LogUtil.g(TAG, "markUserBehavior")
        pageChangeCallback.flushBehavior()
    }

    fun notifyModelChanged(
        oldModel: NovelReaderModel?,
        newModel: NovelReaderModel?,
    ) {
        // The flag is read now, before the coroutine starts, so the event reflects the moment of
        // dispatch.
        val existUserBehavior = pageChangeCallback.hasUserBehavior()
        val model = ReaderSelectedModel(existUserBehavior, oldModel, newModel)
        mPresenterProvider().scope.launch(Dispatchers.Main) {
            val result = modelEvents.tryEmit(model)
            LogUtil.g(TAG, "notifyModelChanged[${oldModel?.position ?: -1} -> ${newModel?.position ?: -1}] user=$existUserBehavior, emit=$result")
        }
    }

    /**
     * Resolved through the provider on each access, so it always follows the current presenter.
     */
    val repository: NovelReaderRepository get() = mPresenterProvider().repository

    val pageStateLiveData: LiveData<ReaderModel> get() = mHostRepository.currentChapterLiveData

    fun getModelLiveData(): LiveData<NovelReaderModel?> = repository.modelLiveData

    /**
     * Inner so it can call dispatchPage and read viewPager. Example: a drag from page 3 to 4 sets
     * userDragging, so onPageSelected(4) emits with user=true. On idle the flag clears, and the
     * repeated dispatch finds the model unchanged.
     */
    inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        private val behaviorTracker = BooleanSetting()
        private var userDragging = false

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            LogUtil.g(TAG, "PageChangeCallback.onPageSelected: pos=$position, host=${viewPager?.currentItem}")
            dispatchPage()
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            LogUtil.g(TAG, "PageChangeCallback.onPageScrollStateChanged state:$state")
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    userDragging = true
                }
                ViewPager2.SCROLL_STATE_IDLE -> {
                    userDragging = false
                    dispatchPage()
                }
            }
        }

        // True while the user drags or shortly after a marked user action.
        fun hasUserBehavior(): Boolean = behaviorTracker.isEnabled || userDragging

        fun flushBehavior() {
            // Makes hasUserBehavior report true while behaviorTracker stays enabled, even when no
            // drag is under way.
            behaviorTracker.enable(500)
        }
    }

    companion object {
        private const val TAG = "NovelReaderCurrentDispatcher"
    }
}
